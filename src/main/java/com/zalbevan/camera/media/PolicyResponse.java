/*
 * Carries a result code, an hour count, a token string and an optional nested BatchRequest,
 * converted to and from protobuf bytes and Parcels. parseFrom decodes a whole byte array into a
 * fresh instance. resultCode is always encoded; the other three fields are left out when they hold
 * their zero, empty or null values.
 */
package com.zalbevan.camera.media;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

/**
 * Client policy; resultCode 1 means success. resultCode is always written.
 */
public final class PolicyResponse extends ParcelableMessageNano {
    public static final Parcelable.Creator<PolicyResponse> CREATOR =
        new ParcelableMessageNanoCreator<PolicyResponse>(PolicyResponse.class);
    public int resultCode;
    /**
     * Zero counts as unset and is not written; negative values are written as ten-byte varints.
     */
    public int updateIntervalHours;
    public String configToken;
    public BatchRequest batch;

    public PolicyResponse() {
        reset();
    }

    /**
     * Starts from a new instance, so fields absent from data keep their reset defaults. Truncated
     * or malformed bytes raise InvalidProtocolBufferNanoException instead of returning a partial
     * object.
     */
    public static PolicyResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PolicyResponse(), data);
    }

    public PolicyResponse reset() {
        this.resultCode = 0;
        this.updateIntervalHours = 0;
        this.configToken = "";
        // batch stays null until a field-4 entry arrives, so readers must null-check it.
        this.batch = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        // Not guarded by a zero check, matching writeTo, so even resultCode 0 costs two bytes.
        computed += CodedOutputByteBufferNano.computeInt32Size(1, this.resultCode);
        if (this.updateIntervalHours != 0) {
            computed += CodedOutputByteBufferNano.computeInt32Size(2, this.updateIntervalHours);
        }
        if (this.configToken != null && !this.configToken.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(3, this.configToken);
        }
        if (this.batch != null) {
            computed += CodedOutputByteBufferNano.computeMessageSize(4, this.batch);
        }
        return computed;
    }

    @Override
    public PolicyResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // Tag 8 is field 1 as a varint and tag 16 is field 2; tags 26 and 34 are fields 3
                // and 4, both length-delimited.
                case 8:
                    this.resultCode = input.readInt32();
                    break;
                case 16:
                    this.updateIntervalHours = input.readInt32();
                    break;
                case 26:
                    this.configToken = input.readString();
                    break;
                case 34:
                    // An existing BatchRequest is reused, so later field-4 entries merge into it.
                    if (this.batch == null) {
                        this.batch = new BatchRequest();
                    }
                    input.readMessage(this.batch);
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Written in ascending field order; the skip conditions must match computeSerializedSize
        // so the cached size fits these bytes.
        output.writeInt32(1, this.resultCode);
        if (this.updateIntervalHours != 0) {
            output.writeInt32(2, this.updateIntervalHours);
        }
        if (this.configToken != null && !this.configToken.equals("")) {
            output.writeString(3, this.configToken);
        }
        if (this.batch != null) {
            output.writeMessage(4, this.batch);
        }
        super.writeTo(output);
    }
}

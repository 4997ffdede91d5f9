/*
 * Holds the reply to an exchange-code activation and converts it to and from protobuf bytes, and
 * to and from an Android Parcel through CREATOR. reset puts every field back to its zero value,
 * and mergeFrom fills fields from encoded bytes. computeSerializedSize and writeTo must agree on
 * which fields are emitted, so a change to one needs the same change in the other.
 */
package com.zalbevan.camera.media;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

/**
 * Status 1 with a positive vipInterval (days) from startTime (seconds) activates VIP. status is
 * always written, so the reply is never empty.
 */
public final class ExchangeActiveResponse extends ParcelableMessageNano {
    /**
     * Parcel support goes through the message's encoded bytes, so only the three numbered wire
     * fields survive a parcel round trip.
     */
    public static final Parcelable.Creator<ExchangeActiveResponse> CREATOR =
        new ParcelableMessageNanoCreator<ExchangeActiveResponse>(ExchangeActiveResponse.class);
    public int status;
    public int vipInterval;
    public long startTime;

    public ExchangeActiveResponse() {
        reset();
    }

    public ExchangeActiveResponse reset() {
        this.status = 0;
        this.vipInterval = 0;
        this.startTime = 0L;
        // -1 marks the cached size as stale, so the next getSerializedSize call runs
        // computeSerializedSize again.
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        // Not guarded by a zero check, matching writeTo. A status of 0 still costs two bytes (tag
        // 8, value 0), and a negative status is sign-extended to a ten-byte varint.
        computed += CodedOutputByteBufferNano.computeInt32Size(1, this.status);
        if (this.vipInterval != 0) {
            computed += CodedOutputByteBufferNano.computeInt32Size(2, this.vipInterval);
        }
        if (this.startTime != 0) {
            computed += CodedOutputByteBufferNano.computeInt64Size(3, this.startTime);
        }
        return computed;
    }

    @Override
    public ExchangeActiveResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unknown fields are skipped and not kept. A false return, which comes from an
                    // end-group tag, stops parsing and keeps what was already read.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // Tag 8 is field 1 with varint wire type ((1 << 3) | 0); tags 16 and 24 are fields
                // 2 and 3 built the same way.
                case 8:
                    this.status = input.readInt32();
                    break;
                case 16:
                    this.vipInterval = input.readInt32();
                    break;
                case 24:
                    this.startTime = input.readInt64();
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeInt32(1, this.status);
        if (this.vipInterval != 0) {
            output.writeInt32(2, this.vipInterval);
        }
        if (this.startTime != 0) {
            output.writeInt64(3, this.startTime);
        }
        super.writeTo(output);
    }
}

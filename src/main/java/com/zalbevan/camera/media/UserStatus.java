/*
 * Holds a single 64-bit integer as protocol buffer field 1 and sizes, parses and writes it with
 * the nano runtime, treating zero as absent.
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
 * Account status of main info: above 1 is premium, 1 and 3 are subscribed.
 */
public final class UserStatus extends ParcelableMessageNano {
    public static final Parcelable.Creator<UserStatus> CREATOR =
        new ParcelableMessageNanoCreator<UserStatus>(UserStatus.class);
    /**
     * Stored as int64: a value of 3 costs 2 bytes on the wire, while any negative value takes ten
     * value bytes.
     */
    public long status;

    public UserStatus() {
        reset();
    }

    public UserStatus reset() {
        this.status = 0L;
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        // Zero is omitted, so bytes from a reset instance are empty and parse back to 0.
        if (this.status != 0) {
            computed += CodedOutputByteBufferNano.computeInt64Size(1, this.status);
        }
        return computed;
    }

    @Override
    public UserStatus mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                case 8:
                    // Tag 8 is field 1 as a varint; readInt64 keeps the full 64-bit range.
                    this.status = input.readInt64();
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.status != 0) {
            output.writeInt64(1, this.status);
        }
        super.writeTo(output);
    }
}

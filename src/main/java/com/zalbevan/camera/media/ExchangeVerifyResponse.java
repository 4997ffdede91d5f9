/*
 * Encodes and decodes a one-field verify reply for protobuf bytes and Parcels. writeTo emits field
 * 1 unconditionally, so valid false is sent as tag 8 followed by value 0.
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
 * valid false ends a VIP granted by an exchange code. valid is always written, so the reply is never
 * empty (an empty payload cannot be encoded).
 */
public final class ExchangeVerifyResponse extends ParcelableMessageNano {
    public static final Parcelable.Creator<ExchangeVerifyResponse> CREATOR =
        new ParcelableMessageNanoCreator<ExchangeVerifyResponse>(ExchangeVerifyResponse.class);
    public boolean valid;

    public ExchangeVerifyResponse() {
        reset();
    }

    public ExchangeVerifyResponse reset() {
        this.valid = false;
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        // computeBoolSize counts one tag byte plus one value byte, so this field always adds 2 to
        // the base size.
        computed += CodedOutputByteBufferNano.computeBoolSize(1, this.valid);
        return computed;
    }

    @Override
    public ExchangeVerifyResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 means the input is used up. If the bytes held no field 1, valid keeps its
                // earlier value, which is false after reset.
                case 0:
                    return this;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // Any nonzero varint reads as true.
                case 8:
                    this.valid = input.readBool();
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeBool(1, this.valid);
        super.writeTo(output);
    }
}

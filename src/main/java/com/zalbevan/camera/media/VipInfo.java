/*
 * Holds one boolean as protocol buffer field 1, written only when true, so a false instance and an
 * empty byte array parse to the same state.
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
 * Purchased VIP state of main info.
 */
public final class VipInfo extends ParcelableMessageNano {
    public static final Parcelable.Creator<VipInfo> CREATOR =
        new ParcelableMessageNanoCreator<VipInfo>(VipInfo.class);
    public boolean purchased;

    public VipInfo() {
        reset();
    }

    public VipInfo reset() {
        this.purchased = false;
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        // Adds 2 bytes when true, tag 8 plus value 1, and nothing when false.
        if (this.purchased) {
            computed += CodedOutputByteBufferNano.computeBoolSize(1, this.purchased);
        }
        return computed;
    }

    @Override
    public VipInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    // Any non-zero varint reads as true, and a later occurrence of field 1
                    // overwrites an earlier one.
                    this.purchased = input.readBool();
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.purchased) {
            output.writeBool(1, this.purchased);
        }
        super.writeTo(output);
    }
}

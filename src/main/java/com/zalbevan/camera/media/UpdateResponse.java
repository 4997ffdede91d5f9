/*
 * Wraps a 32-bit result value and an optional nested UpgradeInfo in one protocol buffer message.
 * The nested message travels as a length-prefixed field 2 and is parsed by handing the stream to
 * its own mergeFrom.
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
 * Update check reply; code 1 means data holds the offered version. code is always written.
 */
public final class UpdateResponse extends ParcelableMessageNano {
    public static final Parcelable.Creator<UpdateResponse> CREATOR =
        new ParcelableMessageNanoCreator<UpdateResponse>(UpdateResponse.class);
    public int code;
    public UpgradeInfo data;

    public UpdateResponse() {
        reset();
    }

    public UpdateResponse reset() {
        this.code = 0;
        this.data = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        // With code 0 this still adds 2 bytes, one for tag 8 and one for the zero value.
        computed += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
        if (this.data != null) {
            // Counts tag, length prefix and the nested message's own serialized size.
            computed += CodedOutputByteBufferNano.computeMessageSize(2, this.data);
        }
        return computed;
    }

    @Override
    public UpdateResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    this.code = input.readInt32();
                    break;
                case 18:
                    // Reuses an existing data object, so a second field 2 in the stream merges
                    // into the first instead of replacing it; reset before parsing into a used
                    // instance.
                    if (this.data == null) {
                        this.data = new UpgradeInfo();
                    }
                    // Reads the length prefix, then lets UpgradeInfo.mergeFrom consume only that
                    // many bytes.
                    input.readMessage(this.data);
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeInt32(1, this.code);
        if (this.data != null) {
            output.writeMessage(2, this.data);
        }
        super.writeTo(output);
    }
}

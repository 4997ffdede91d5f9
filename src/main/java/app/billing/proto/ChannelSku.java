/*
 * Wraps one string sku id as protobuf field 1; an empty id is the default and produces no bytes.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The sku a channel is limited to.
 */
public final class ChannelSku extends MessageNano {
    private static volatile ChannelSku[] _emptyArray;
    public String skuId;

    /**
     * Hands out one shared zero-length array, built on first use under the nano lazy-init lock;
     * the volatile field lets the second null check inside the lock see another thread's write.
     */
    public static ChannelSku[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ChannelSku[0];
                }
            }
        }
        return _emptyArray;
    }

    public ChannelSku() {
        clear();
    }

    public ChannelSku clear() {
        this.skuId = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // writeTo and computeSerializedSize share this empty-string check, so the counted size
        // matches the bytes written; skuId must not be null, as equals is called on it.
        if (!this.skuId.equals("")) {
            output.writeString(1, this.skuId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.skuId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.skuId);
        }
        return size;
    }

    @Override
    public ChannelSku mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 as a length-delimited string; a repeated tag overwrites the
                // earlier id.
                case 10: {
                    this.skuId = input.readString();
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Parses a fresh ChannelSku from data, throwing InvalidProtocolBufferNanoException on
     * malformed bytes.
     */
    public static ChannelSku parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ChannelSku(), data);
    }
}

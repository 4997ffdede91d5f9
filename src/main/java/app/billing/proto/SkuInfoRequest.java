/*
 * Carries two optional nested messages as a protobuf nano request. A null field is left out of
 * both writeTo and computeSerializedSize, and mergeFrom creates a nested object only when its
 * first tag arrives, then merges every later occurrence into it. parseFrom decodes a whole byte
 * array into a fresh instance.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * payment/skuInfo request.
 */
public final class SkuInfoRequest extends MessageNano {
    /**
     * Shared zero-length array, lazily built with double-checked locking on the library lock.
     */
    private static volatile SkuInfoRequest[] _emptyArray;
    public DeviceInfo2 deviceInfo;
    public AdInfo adInfo;

    public static SkuInfoRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SkuInfoRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public SkuInfoRequest() {
        clear();
    }

    public SkuInfoRequest clear() {
        this.deviceInfo = null;
        this.adInfo = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.deviceInfo != null) {
            output.writeMessage(1, this.deviceInfo);
        }
        if (this.adInfo != null) {
            output.writeMessage(2, this.adInfo);
        }
        super.writeTo(output);
    }

    /**
     * Sizes are added under the same null checks as writeTo, so the length prefix that an
     * enclosing message writes agrees with the bytes actually emitted.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.deviceInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.deviceInfo);
        }
        if (this.adInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.adInfo);
        }
        return size;
    }

    @Override
    public SkuInfoRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 and tag 18 is field 2, both length-delimited (number*8+2);
                // readMessage reads a length and merges that many bytes into the nested object.
                case 10: {
                    if (this.deviceInfo == null) {
                        this.deviceInfo = new DeviceInfo2();
                    }
                    input.readMessage(this.deviceInfo);
                    break;
                }
                case 18: {
                    if (this.adInfo == null) {
                        this.adInfo = new AdInfo();
                    }
                    input.readMessage(this.adInfo);
                    break;
                }
                default:
                    // Unknown tags are skipped; a false result ends the parse with what has been
                    // read.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException on malformed input instead of returning a partial
     * message.
     */
    public static SkuInfoRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SkuInfoRequest(), data);
    }
}

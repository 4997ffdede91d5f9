/*
 * Declares a message with no fields of its own: it serializes to zero bytes, and parsing skips
 * every field it meets, so any content the sender puts in it is dropped.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Host app information handed to the SDK through CommonMethods.config.
 */
public final class PayCommonInfo extends MessageNano {
    private static volatile PayCommonInfo[] _emptyArray;

    /**
     * Lazily created shared empty array, using the same double-checked pattern as the other
     * messages.
     */
    public static PayCommonInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PayCommonInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public PayCommonInfo() {
        clear();
    }

    public PayCommonInfo clear() {
        // Only the cached size needs resetting, as there are no fields.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        return size;
    }

    @Override
    public PayCommonInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Every non-zero tag is an unknown field here; it is skipped, and an end-group
                    // tag stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Accepts any well-formed input and returns a message with nothing in it.
     */
    public static PayCommonInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PayCommonInfo(), data);
    }
}

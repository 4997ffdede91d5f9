/*
 * Reads and writes a protobuf message with no fields of its own. Parsing skips every field it
 * meets, and serializing adds nothing beyond what the MessageNano base does.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Account state returned with a verified purchase or a confirmed order; passed on to the account listeners.
 */
public final class AccountInfo extends MessageNano {
    /**
     * Zero-length array shared by callers that need an empty AccountInfo array; volatile so the
     * double-checked lazy init below publishes it fully to other threads.
     */
    private static volatile AccountInfo[] _emptyArray;

    public static AccountInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AccountInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public AccountInfo() {
        clear();
    }

    public AccountInfo clear() {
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
    public AccountInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Tag 0 means the input is used up. Any other tag is skipped by parseUnknownField, and a
        // false return from it, as on an end-group tag, also ends parsing.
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
            }
        }
    }

    public static AccountInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AccountInfo(), data);
    }
}

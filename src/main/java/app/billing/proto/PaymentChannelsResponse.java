/*
 * Holds an integer code and a string token as a protobuf nano message, writing each only when it
 * differs from its default (0 or empty) and reading them back by tag in mergeFrom.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * payment_history_token response: code 1 with the token for the user-info page.
 */
public final class PaymentChannelsResponse extends MessageNano {
    private static volatile PaymentChannelsResponse[] _emptyArray;
    /**
     * Field 1, varint.
     */
    public int code;
    /**
     * Field 2, string; clear() sets it to empty, and writeTo calls equals on it, so it must not be
     * set to null.
     */
    public String token;

    public static PaymentChannelsResponse[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PaymentChannelsResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    public PaymentChannelsResponse() {
        clear();
    }

    public PaymentChannelsResponse clear() {
        this.code = 0;
        this.token = "";
        // -1 forces the size to be recomputed on the next request for it.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.code != 0) {
            output.writeInt32(1, this.code);
        }
        if (!this.token.equals("")) {
            output.writeString(2, this.token);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
        }
        // Same condition as writeTo, so the computed size matches what is written.
        if (!this.token.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.token);
        }
        return size;
    }

    @Override
    public PaymentChannelsResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.code = input.readInt32();
                    break;
                }
                // Tag 18 is field 2 with wire type 2: 2 << 3 | 2. A later entry for the same field
                // replaces the earlier string.
                case 18: {
                    this.token = input.readString();
                    break;
                }
                default:
                    // Unknown fields are skipped; an end-group tag ends parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static PaymentChannelsResponse parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PaymentChannelsResponse(), data);
    }
}

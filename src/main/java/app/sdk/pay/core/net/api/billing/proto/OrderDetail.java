/*
 * Protocol-buffer nano message of four string fields, numbered 1 to 4. clear sets every field to
 * the empty string, writeTo and computeSerializedSize skip fields still equal to it, and mergeFrom
 * reads fields back by their wire tags until the input ends.
 */
package app.sdk.pay.core.net.api.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Details of a confirmed order shown to the user.
 */
public final class OrderDetail extends MessageNano {
    /**
     * Created once under the shared nano lock with double-checked locking; volatile makes the
     * published array visible to other threads.
     */
    private static volatile OrderDetail[] _emptyArray;
    public String orderId;
    public String amount;
    public String currency;
    public String payTime;

    public static OrderDetail[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OrderDetail[0];
                }
            }
        }
        return _emptyArray;
    }

    public OrderDetail() {
        clear();
    }

    public OrderDetail clear() {
        this.orderId = "";
        this.amount = "";
        this.currency = "";
        this.payTime = "";
        // -1 marks the serialized size as not yet computed.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The empty default is not written, so such a field costs no bytes.
        if (!this.orderId.equals("")) {
            output.writeString(1, this.orderId);
        }
        if (!this.amount.equals("")) {
            output.writeString(2, this.amount);
        }
        if (!this.currency.equals("")) {
            output.writeString(3, this.currency);
        }
        if (!this.payTime.equals("")) {
            output.writeString(4, this.payTime);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.orderId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.orderId);
        }
        if (!this.amount.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.amount);
        }
        if (!this.currency.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.currency);
        }
        if (!this.payTime.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.payTime);
        }
        return size;
    }

    @Override
    public OrderDetail mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Each tag is the field number shifted left by three, or'ed with wire type 2 for
            // length-delimited data: field 1 gives 10, 2 gives 18, 3 gives 26, 4 gives 34; 0 means
            // the input has ended.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // A repeated field overwrites the earlier value, so the last one read wins.
                    this.orderId = input.readString();
                    break;
                }
                case 18: {
                    this.amount = input.readString();
                    break;
                }
                case 26: {
                    this.currency = input.readString();
                    break;
                }
                case 34: {
                    this.payTime = input.readString();
                    break;
                }
                default:
                    // Unknown fields are skipped; parseUnknownField returns false on an end-group
                    // tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static OrderDetail parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException for malformed bytes; fields absent from data
        // keep the empty strings set by the constructor.
        return MessageNano.mergeFrom(new OrderDetail(), data);
    }
}

/*
 * Holds the reply to an order confirmation: an int32 result code, a status string and two optional
 * nested messages, encoded and decoded with the nano protobuf runtime. writeTo and
 * computeSerializedSize skip the same default values, and mergeFrom maps each incoming tag back to
 * its field until the input ends.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * payment/confirmOrder response: code 1 means the order was found; status "TXN_SUCCESS" means paid, "PENDING" not yet.
 */
public final class ConfirmOrderResponse extends MessageNano {
    /**
     * Lazily created shared zero-length array, guarded by the runtime's global lock with
     * double-checked reads.
     */
    private static volatile ConfirmOrderResponse[] _emptyArray;
    /**
     * A code of 0 is never written, so a reply that omits field 1 and one that sends 0 read back
     * identically.
     */
    public int code;
    public String status;
    public AccountInfo accountInfo;
    public app.sdk.pay.core.net.api.billing.proto.OrderDetail orderDetail;

    public static ConfirmOrderResponse[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ConfirmOrderResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    public ConfirmOrderResponse() {
        clear();
    }

    /**
     * Resets to defaults and sets cachedSize to -1 so a later size query recomputes instead of
     * reusing a value from before the reset.
     */
    public ConfirmOrderResponse clear() {
        this.code = 0;
        this.status = "";
        this.accountInfo = null;
        this.orderDetail = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.code != 0) {
            output.writeInt32(1, this.code);
        }
        if (!this.status.equals("")) {
            output.writeString(2, this.status);
        }
        if (this.accountInfo != null) {
            output.writeMessage(3, this.accountInfo);
        }
        if (this.orderDetail != null) {
            output.writeMessage(4, this.orderDetail);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
        }
        if (!this.status.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.status);
        }
        if (this.accountInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.accountInfo);
        }
        if (this.orderDetail != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.orderDetail);
        }
        return size;
    }

    @Override
    public ConfirmOrderResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tag 8 is field 1 as a varint (1 << 3 | 0); 18, 26 and 34 are fields 2 to 4, each
            // length-delimited.
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.code = input.readInt32();
                    break;
                }
                case 18: {
                    this.status = input.readString();
                    break;
                }
                case 26: {
                    if (this.accountInfo == null) {
                        this.accountInfo = new AccountInfo();
                    }
                    input.readMessage(this.accountInfo);
                    break;
                }
                case 34: {
                    // Creates the nested object on first sight only, so repeated field-4 entries
                    // merge into one orderDetail.
                    if (this.orderDetail == null) {
                        this.orderDetail = new app.sdk.pay.core.net.api.billing.proto.OrderDetail();
                    }
                    input.readMessage(this.orderDetail);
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
     * Parses a full byte array into a new instance, throwing InvalidProtocolBufferNanoException on
     * bad input.
     */
    public static ConfirmOrderResponse parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ConfirmOrderResponse(), data);
    }
}

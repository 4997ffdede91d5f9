/*
 * Encodes a nine-field protobuf message: two nested messages (fields 1 and 2), four strings
 * (fields 3 to 6), a repeated list of InstalledAppInfo messages (field 7), a string (field 8) and
 * a bool (field 9). writeTo leaves out every field still at its default. computeSerializedSize
 * must apply the identical tests, because the runtime writes length prefixes from it. mergeFrom
 * merges rather than replaces: nested messages are filled in place, items grows by appending, and
 * other fields take the last value read.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * payment/createOrder request. orderNo carries the sku, createTime the channel type, payTime the channel name, remark the package name and status the launch source.
 */
public final class OrderInfo extends MessageNano {
    private static volatile OrderInfo[] _emptyArray;
    /**
     * Nested messages are null when absent. mergeFrom creates them only on the first matching tag.
     */
    public DeviceInfo2 seller;
    public AdInfo buyer;
    public String orderNo;
    public String createTime;
    public String payTime;
    public String remark;
    /**
     * Defaults to the shared empty InstalledAppInfo array, so it is never null after clear. The
     * write and size paths still tolerate null.
     */
    public InstalledAppInfo[] items;
    public String status;
    /**
     * false is the default and is never written, so a decoded message cannot tell an explicit
     * false from an absent field.
     */
    public boolean paid;

    public static OrderInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OrderInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public OrderInfo() {
        clear();
    }

    /**
     * Drops both nested messages rather than clearing them, so any objects previously held are no
     * longer referenced by this one. Setting cachedSize to -1 forces the size to be recomputed.
     */
    public OrderInfo clear() {
        this.seller = null;
        this.buyer = null;
        this.orderNo = "";
        this.createTime = "";
        this.payTime = "";
        this.remark = "";
        this.items = InstalledAppInfo.emptyArray();
        this.status = "";
        this.paid = false;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.seller != null) {
            output.writeMessage(1, this.seller);
        }
        if (this.buyer != null) {
            output.writeMessage(2, this.buyer);
        }
        if (!this.orderNo.equals("")) {
            output.writeString(3, this.orderNo);
        }
        if (!this.createTime.equals("")) {
            output.writeString(4, this.createTime);
        }
        if (!this.payTime.equals("")) {
            output.writeString(5, this.payTime);
        }
        if (!this.remark.equals("")) {
            output.writeString(6, this.remark);
        }
        // Each non-null entry becomes its own field-7 message, in array order. Nulls are skipped,
        // so decoding can yield fewer items than this array had.
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; i++) {
                InstalledAppInfo element = this.items[i];
                if (element != null) {
                    output.writeMessage(7, element);
                }
            }
        }
        if (!this.status.equals("")) {
            output.writeString(8, this.status);
        }
        // Only true is written, as tag 72 followed by one byte, so computeBoolSize always adds 2
        // here.
        if (this.paid) {
            output.writeBool(9, this.paid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.seller != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.seller);
        }
        if (this.buyer != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.buyer);
        }
        if (!this.orderNo.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.orderNo);
        }
        if (!this.createTime.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.createTime);
        }
        if (!this.payTime.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.payTime);
        }
        if (!this.remark.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.remark);
        }
        // Each entry is sized with computeMessageSize, which adds its tag, its length prefix and
        // the nested body.
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; i++) {
                InstalledAppInfo element = this.items[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(7, element);
                }
            }
        }
        if (!this.status.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, this.status);
        }
        if (this.paid) {
            size += CodedOutputByteBufferNano.computeBoolSize(9, this.paid);
        }
        return size;
    }

    @Override
    public OrderInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Reusing an existing seller makes a repeated field-1 occurrence merge into it
                    // instead of replacing it. buyer below follows the same rule.
                    if (this.seller == null) {
                        this.seller = new DeviceInfo2();
                    }
                    input.readMessage(this.seller);
                    break;
                }
                case 18: {
                    if (this.buyer == null) {
                        this.buyer = new AdInfo();
                    }
                    input.readMessage(this.buyer);
                    break;
                }
                case 26: {
                    this.orderNo = input.readString();
                    break;
                }
                case 34: {
                    this.createTime = input.readString();
                    break;
                }
                case 42: {
                    this.payTime = input.readString();
                    break;
                }
                case 50: {
                    this.remark = input.readString();
                    break;
                }
                case 58: {
                    // Counts consecutive tag-58 entries, starting with the current one, then
                    // rewinds. The array therefore grows once per run, and existing items stay at
                    // the front.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                    int i = this.items == null ? 0 : this.items.length;
                    InstalledAppInfo[] newArray = new InstalledAppInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.items, 0, newArray, 0, i);
                    }
                    // Every element except the last is followed by a readTag that consumes the
                    // next tag 58 of the run. After the final element, the tag is left for the
                    // outer loop.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new InstalledAppInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new InstalledAppInfo();
                    input.readMessage(newArray[i]);
                    this.items = newArray;
                    break;
                }
                case 66: {
                    this.status = input.readString();
                    break;
                }
                // 72 is field 9 as a varint. readBool treats any nonzero value as true.
                case 72: {
                    this.paid = input.readBool();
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
     * Parses a complete byte array into a new instance. Malformed bytes raise
     * InvalidProtocolBufferNanoException rather than returning a partial message.
     */
    public static OrderInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new OrderInfo(), data);
    }
}

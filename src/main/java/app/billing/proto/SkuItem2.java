/*
 * Models one purchasable item with twelve scalar fields as a protobuf nano message. clear sets
 * strings to empty and numbers and flags to zero or false, and these defaults never go on the
 * wire: writeTo and computeSerializedSize test each field the same way and in field-number order.
 * mergeFrom overwrites a field each time its tag appears and skips tags it does not know. The
 * string fields are compared with equals before being written or sized, so they must be non-null
 * at that point.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One sku of the payment/skuInfo list. type is the Play type ("inapp" or "subs"), typeCode the PurchaseType code, price a plain number.
 */
public final class SkuItem2 extends MessageNano {
    /**
     * Shared zero-length array, created once under the library's lazy-init lock and read without
     * locking thanks to volatile.
     */
    private static volatile SkuItem2[] _emptyArray;
    public String type;
    public int typeCode;
    public String sku;
    public int priority;
    public boolean isActive;
    public float discount;
    public int rewardVipDays;
    public int rewardVipMonths;
    public String title;
    public boolean selected;
    public String price;
    public String currency;

    public static SkuItem2[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SkuItem2[0];
                }
            }
        }
        return _emptyArray;
    }

    public SkuItem2() {
        clear();
    }

    public SkuItem2 clear() {
        this.type = "";
        this.typeCode = 0;
        this.sku = "";
        this.priority = 0;
        this.isActive = false;
        this.discount = 0f;
        this.rewardVipDays = 0;
        this.rewardVipMonths = 0;
        this.title = "";
        this.selected = false;
        this.price = "";
        this.currency = "";
        // -1 marks the cached size as stale so the next getSerializedSize recomputes it.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.type.equals("")) {
            output.writeString(1, this.type);
        }
        if (this.typeCode != 0) {
            output.writeInt32(2, this.typeCode);
        }
        if (!this.sku.equals("")) {
            output.writeString(3, this.sku);
        }
        if (this.priority != 0) {
            output.writeInt32(4, this.priority);
        }
        // A false flag is left out, so a decoder reads false whether it was sent or not.
        if (this.isActive) {
            output.writeBool(5, this.isActive);
        }
        // Comparing bit patterns instead of values means only +0f is skipped: -0f (bits
        // 0x80000000) differs from 0f's bits (0) and is written, and so is NaN.
        if (Float.floatToIntBits(this.discount) != Float.floatToIntBits(0f)) {
            output.writeFloat(6, this.discount);
        }
        if (this.rewardVipDays != 0) {
            output.writeInt32(7, this.rewardVipDays);
        }
        if (this.rewardVipMonths != 0) {
            output.writeInt32(8, this.rewardVipMonths);
        }
        if (!this.title.equals("")) {
            output.writeString(9, this.title);
        }
        if (this.selected) {
            output.writeBool(10, this.selected);
        }
        if (!this.price.equals("")) {
            output.writeString(11, this.price);
        }
        if (!this.currency.equals("")) {
            output.writeString(12, this.currency);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Mirrors writeTo test for test; if a condition changes in one method and not the other,
        // the cached size stops matching the output and an enclosing message's length prefix goes
        // wrong.
        int size = super.computeSerializedSize();
        if (!this.type.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.type);
        }
        if (this.typeCode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.typeCode);
        }
        if (!this.sku.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.sku);
        }
        if (this.priority != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.priority);
        }
        if (this.isActive) {
            size += CodedOutputByteBufferNano.computeBoolSize(5, this.isActive);
        }
        // Same bit-pattern test as writeTo, so -0f and NaN are counted as the 1-byte tag plus 4
        // bytes, 5 in all.
        if (Float.floatToIntBits(this.discount) != Float.floatToIntBits(0f)) {
            size += CodedOutputByteBufferNano.computeFloatSize(6, this.discount);
        }
        if (this.rewardVipDays != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, this.rewardVipDays);
        }
        if (this.rewardVipMonths != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, this.rewardVipMonths);
        }
        if (!this.title.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(9, this.title);
        }
        if (this.selected) {
            size += CodedOutputByteBufferNano.computeBoolSize(10, this.selected);
        }
        if (!this.price.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(11, this.price);
        }
        if (!this.currency.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(12, this.currency);
        }
        return size;
    }

    @Override
    public SkuItem2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is number*8+wire type: varint fields end in type 0 (16 is field 2, 40 is field
            // 5), strings in type 2 (10 is field 1, 98 is field 12).
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.type = input.readString();
                    break;
                }
                case 16: {
                    this.typeCode = input.readInt32();
                    break;
                }
                case 26: {
                    this.sku = input.readString();
                    break;
                }
                case 32: {
                    this.priority = input.readInt32();
                    break;
                }
                case 40: {
                    this.isActive = input.readBool();
                    break;
                }
                // 53 is field 6 with wire type 5, a fixed 4-byte float (6*8+5).
                case 53: {
                    this.discount = input.readFloat();
                    break;
                }
                case 56: {
                    this.rewardVipDays = input.readInt32();
                    break;
                }
                case 64: {
                    this.rewardVipMonths = input.readInt32();
                    break;
                }
                case 74: {
                    this.title = input.readString();
                    break;
                }
                case 80: {
                    this.selected = input.readBool();
                    break;
                }
                case 90: {
                    this.price = input.readString();
                    break;
                }
                case 98: {
                    this.currency = input.readString();
                    break;
                }
                default:
                    // Unknown tags are skipped so newer senders can add fields; a false result
                    // ends the parse.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Decodes a whole byte array into a fresh instance; malformed bytes throw
     * InvalidProtocolBufferNanoException.
     */
    public static SkuItem2 parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SkuItem2(), data);
    }
}

/*
 * Carries an integer code and a list of SkuItem2 entries as a protobuf nano message. writeTo and
 * computeSerializedSize emit the code only when it is non-zero and one field-2 entry per non-null
 * item. mergeFrom reads them back, appending items to any already held.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * payment/skuInfo response: the sku list.
 */
public final class PayErrorEvent extends MessageNano {
    private static volatile PayErrorEvent[] _emptyArray;
    /**
     * Field 1, varint; 0 is the default and is not written.
     */
    public int code;
    /**
     * Field 2, repeated; starts as SkuItem2's shared empty array rather than null.
     */
    public SkuItem2[] skus;

    public static PayErrorEvent[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PayErrorEvent[0];
                }
            }
        }
        return _emptyArray;
    }

    public PayErrorEvent() {
        clear();
    }

    public PayErrorEvent clear() {
        this.code = 0;
        // writeTo and computeSerializedSize also accept null here and treat it like an empty list.
        this.skus = SkuItem2.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.code != 0) {
            output.writeInt32(1, this.code);
        }
        if (this.skus != null && this.skus.length > 0) {
            for (int i = 0; i < this.skus.length; i++) {
                SkuItem2 element = this.skus[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Uses the same conditions as writeTo, so an enclosing message's length prefix matches the
        // bytes written.
        int size = super.computeSerializedSize();
        if (this.code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
        }
        if (this.skus != null && this.skus.length > 0) {
            for (int i = 0; i < this.skus.length; i++) {
                SkuItem2 element = this.skus[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public PayErrorEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint: 1 << 3 | 0.
                case 8: {
                    this.code = input.readInt32();
                    break;
                }
                case 18: {
                    // Example: holding 2 items with 3 tag-18 entries ahead gives a 5-slot array.
                    // The loop fills slots 2 and 3, consuming the tag before each next entry, and
                    // slot 4 is read after the loop so the outer readTag sees the following field.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = this.skus == null ? 0 : this.skus.length;
                    SkuItem2[] newArray = new SkuItem2[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.skus, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new SkuItem2();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new SkuItem2();
                    input.readMessage(newArray[i]);
                    this.skus = newArray;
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

    /**
     * Throws InvalidProtocolBufferNanoException on malformed bytes.
     */
    public static PayErrorEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PayErrorEvent(), data);
    }
}

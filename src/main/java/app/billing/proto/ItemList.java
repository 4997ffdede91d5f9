/*
 * Wraps a single repeated message field: field 1 holds ProductInfo entries, each written as a
 * length-delimited nested message. Decoding appends incoming entries to items. Writing and sizing
 * walk the same array and skip null elements in both.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One navi group of api entries.
 */
public final class ItemList extends MessageNano {
    /**
     * Shared zero-length array, created lazily under the runtime's init lock.
     */
    private static volatile ItemList[] _emptyArray;
    public ProductInfo[] items;

    public static ItemList[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ItemList[0];
                }
            }
        }
        return _emptyArray;
    }

    public ItemList() {
        reset();
    }

    /**
     * Replaces the list with the shared empty ProductInfo array and sets cachedSize to -1, which
     * forces a fresh size computation.
     */
    public ItemList reset() {
        this.items = ProductInfo.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        if (this.items != null) {
            for (ProductInfo element : this.items) {
                if (element != null) {
                    // computeMessageSize counts the one-byte tag, the length prefix and the nested
                    // body, so each element's size depends on ProductInfo's own fields.
                    computed += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return computed;
    }

    @Override
    public ItemList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // The order of cases in the switch does not matter; tag 10 still reaches its own
                // case. Any other tag is skipped unless parseUnknownField reports an end-group
                // tag.
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.items == null ? 0 : this.items.length;
                    ProductInfo[] newArray = new ProductInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.items, 0, newArray, 0, i);
                    }
                    // Each element gets a fresh ProductInfo, which readMessage fills within the
                    // length given by its prefix. The tag read after every element except the last
                    // belongs to the same run.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new ProductInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new ProductInfo();
                    input.readMessage(newArray[i]);
                    this.items = newArray;
                    break;
                }
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.items != null) {
            for (ProductInfo element : this.items) {
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }
}

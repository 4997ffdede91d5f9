/*
 * Holds two string fields as a protobuf nano message and converts them to and from the wire
 * format. reset sets both to empty strings, and writeTo and computeSerializedSize skip a null or
 * empty string under the same test, so the size they report matches the bytes written. mergeFrom
 * reads tags until the input ends, and a field that occurs twice keeps its last value.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One navi api entry: productId is the api name, productName its url.
 */
public final class ProductInfo extends MessageNano {
    /**
     * Shared zero-length array, built once under the library's lazy-init lock; volatile so the
     * unlocked first check in emptyArray sees a fully built array from any thread.
     */
    private static volatile ProductInfo[] _emptyArray;
    public String productId;
    public String productName;

    public static ProductInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ProductInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public ProductInfo() {
        reset();
    }

    public ProductInfo reset() {
        this.productId = "";
        this.productName = "";
        // -1 marks the cached serialized size as stale, so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        if (this.productId != null && !this.productId.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(1, this.productId);
        }
        if (this.productName != null && !this.productName.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(2, this.productName);
        }
        return computed;
    }

    @Override
    public ProductInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag packs field number and wire type as number*8+type: 10 is field 1 and 18 is
            // field 2, both length-delimited (type 2). A tag of 0 means the input has ended.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unknown fields are skipped; a false result, as for an end-group tag, stops
                    // parsing and keeps the fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10:
                    this.productId = input.readString();
                    break;
                case 18:
                    this.productName = input.readString();
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.productId != null && !this.productId.equals("")) {
            output.writeString(1, this.productId);
        }
        if (this.productName != null && !this.productName.equals("")) {
            output.writeString(2, this.productName);
        }
        super.writeTo(output);
    }
}

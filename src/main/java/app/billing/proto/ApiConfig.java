/*
 * Holds a repeated ItemList field under field number 1, read and written as length-delimited
 * entries with tag 10.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Navi config: groups of api name to url entries.
 */
public final class ApiConfig extends MessageNano {
    public ItemList[] groups;

    public ApiConfig() {
        reset();
    }

    public static ApiConfig parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ApiConfig(), data);
    }

    /**
     * Uses ItemList's shared zero-length array, so a fresh config has no groups and allocates no
     * array of its own.
     */
    public ApiConfig reset() {
        this.groups = ItemList.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        if (this.groups != null) {
            for (ItemList element : this.groups) {
                if (element != null) {
                    computed += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return computed;
    }

    @Override
    public ApiConfig mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Java matches case labels by value, so this default placed before case 10 still
                // handles only tags other than 0 and 10.
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10: {
                    // Counts the consecutive tag-10 entries ahead and appends them to any groups
                    // already read. With 2 groups held and 3 more on the wire, newArray gets 5
                    // slots: slots 0 and 1 are copied and slots 2 to 4 are parsed.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.groups == null ? 0 : this.groups.length;
                    ItemList[] newArray = new ItemList[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.groups, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new ItemList();
                        input.readMessage(newArray[i]);
                        // Consumes the tag 10 between entries; the last entry is read after the
                        // loop without this call, so the outer loop's readTag sees the next
                        // field's tag.
                        input.readTag();
                    }
                    newArray[i] = new ItemList();
                    input.readMessage(newArray[i]);
                    this.groups = newArray;
                    break;
                }
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.groups != null) {
            for (ItemList element : this.groups) {
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }
}

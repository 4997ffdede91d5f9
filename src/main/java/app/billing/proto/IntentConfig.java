/*
 * Serializes a protobuf message with three repeated string lists (fields 1, 3 and 4), two strings
 * (fields 2 and 5) and two int32 values (fields 6 and 7). writeTo emits a field only when it
 * differs from its default, and it writes each list element under its own tag, skipping null
 * entries. computeSerializedSize mirrors those exact rules, because the nano runtime sizes nested
 * messages from it before writing. mergeFrom reads tags until the input ends: it overwrites
 * scalars and appends to the lists, so merging into a non-empty instance keeps the earlier
 * entries.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * How an intent channel launches a payment app: the intent uri, blocked, supported and preferred packages, the toast shown when none is installed, and the pending timeout in seconds.
 */
public final class IntentConfig extends MessageNano {
    /**
     * Shared zero-length array, created lazily under the runtime's init lock.
     */
    private static volatile IntentConfig[] _emptyArray;
    /**
     * The repeated fields default to the shared empty string array rather than null. writeTo and
     * the size code still guard against null in case a caller assigns it.
     */
    public String[] appBlockList;
    public String uri;
    public String[] supportedPackages;
    public String[] appOrderList;
    public String toastMessage;
    public int pendingTimeOut;
    public int startType;

    public static IntentConfig[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new IntentConfig[0];
                }
            }
        }
        return _emptyArray;
    }

    public IntentConfig() {
        clear();
    }

    /**
     * Resets every field to its default. Setting cachedSize to -1 marks the cached size as
     * unknown, so getSerializedSize recomputes it.
     */
    public IntentConfig clear() {
        this.appBlockList = WireFormatNano.EMPTY_STRING_ARRAY;
        this.uri = "";
        this.supportedPackages = WireFormatNano.EMPTY_STRING_ARRAY;
        this.appOrderList = WireFormatNano.EMPTY_STRING_ARRAY;
        this.toastMessage = "";
        this.pendingTimeOut = 0;
        this.startType = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Each non-null element becomes its own field-1 entry, in array order. Null elements are
        // dropped, so the decoded list can be shorter than this array.
        if (this.appBlockList != null && this.appBlockList.length > 0) {
            for (int i = 0; i < this.appBlockList.length; i++) {
                String element = this.appBlockList[i];
                if (element != null) {
                    output.writeString(1, element);
                }
            }
        }
        if (!this.uri.equals("")) {
            output.writeString(2, this.uri);
        }
        if (this.supportedPackages != null && this.supportedPackages.length > 0) {
            for (int i = 0; i < this.supportedPackages.length; i++) {
                String element = this.supportedPackages[i];
                if (element != null) {
                    output.writeString(3, element);
                }
            }
        }
        if (this.appOrderList != null && this.appOrderList.length > 0) {
            for (int i = 0; i < this.appOrderList.length; i++) {
                String element = this.appOrderList[i];
                if (element != null) {
                    output.writeString(4, element);
                }
            }
        }
        if (!this.toastMessage.equals("")) {
            output.writeString(5, this.toastMessage);
        }
        if (this.pendingTimeOut != 0) {
            output.writeInt32(6, this.pendingTimeOut);
        }
        if (this.startType != 0) {
            output.writeInt32(7, this.startType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.appBlockList != null && this.appBlockList.length > 0) {
            int count = 0;
            int dataSize = 0;
            for (int i = 0; i < this.appBlockList.length; i++) {
                String element = this.appBlockList[i];
                if (element != null) {
                    count++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            // Field numbers 1 to 15 give a one-byte tag, so each written element adds one byte
            // plus its length-prefixed string. For example, the entries "ab" and "c" give a
            // dataSize of 3+2=5, plus 2 tag bytes, for 7 bytes in total.
            size += dataSize + 1 * count;
        }
        if (!this.uri.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.uri);
        }
        if (this.supportedPackages != null && this.supportedPackages.length > 0) {
            int count = 0;
            int dataSize = 0;
            for (int i = 0; i < this.supportedPackages.length; i++) {
                String element = this.supportedPackages[i];
                if (element != null) {
                    count++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            // Field 3 follows the same one-byte-per-tag rule. count includes only non-null
            // elements, matching the writeTo loop.
            size += dataSize + 1 * count;
        }
        if (this.appOrderList != null && this.appOrderList.length > 0) {
            int count = 0;
            int dataSize = 0;
            for (int i = 0; i < this.appOrderList.length; i++) {
                String element = this.appOrderList[i];
                if (element != null) {
                    count++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            size += dataSize + 1 * count;
        }
        if (!this.toastMessage.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.toastMessage);
        }
        if (this.pendingTimeOut != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, this.pendingTimeOut);
        }
        if (this.startType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, this.startType);
        }
        return size;
    }

    @Override
    public IntentConfig mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Counts how many field-1 entries follow back to back, starting with the one
                    // whose tag was just read, then rewinds. This lets the array grow once per run
                    // rather than once per element.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    // Existing entries are kept and the new ones are appended after them. For
                    // example, two held strings and a run of three tags give a five-slot array,
                    // filled at indexes 2 to 4.
                    int i = this.appBlockList == null ? 0 : this.appBlockList.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.appBlockList, 0, newArray, 0, i);
                    }
                    // Each pass reads a value and then the following tag, which the run count
                    // guarantees is another tag 10. The last value is read outside the loop, so
                    // the tag after the run is left for the outer readTag.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    newArray[i] = input.readString();
                    this.appBlockList = newArray;
                    break;
                }
                // Single string and scalar fields are overwritten, so a later occurrence of the
                // same tag wins.
                case 18: {
                    this.uri = input.readString();
                    break;
                }
                case 26: {
                    // Field 3 (tag 26) and field 4 (tag 34) use the same grow-and-append scheme as
                    // field 1.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.supportedPackages == null ? 0 : this.supportedPackages.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.supportedPackages, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    newArray[i] = input.readString();
                    this.supportedPackages = newArray;
                    break;
                }
                case 34: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    int i = this.appOrderList == null ? 0 : this.appOrderList.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.appOrderList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    newArray[i] = input.readString();
                    this.appOrderList = newArray;
                    break;
                }
                case 42: {
                    this.toastMessage = input.readString();
                    break;
                }
                // 48 is field 6 and 56 is field 7, both varint-encoded int32 values.
                case 48: {
                    this.pendingTimeOut = input.readInt32();
                    break;
                }
                case 56: {
                    this.startType = input.readInt32();
                    break;
                }
                default:
                    // Unrecognized tags are skipped. A false return here means an end-group tag,
                    // which stops the parse.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Parses a complete byte array into a fresh instance. Malformed input raises
     * InvalidProtocolBufferNanoException instead of returning a partial message.
     */
    public static IntentConfig parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new IntentConfig(), data);
    }
}

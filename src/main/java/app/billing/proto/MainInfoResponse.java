/*
 * Carries a repeated string list in field 1 and one nested IntentConfig message in field 2.
 * writeTo and computeSerializedSize apply the same rules: they skip null list entries and an
 * absent config. mergeFrom appends list entries, and repeated occurrences of the config are merged
 * into one object.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The host session: packages to detect and the UPI intent config.
 */
public final class MainInfoResponse extends MessageNano {
    private static volatile MainInfoResponse[] _emptyArray;
    /**
     * Defaults to the shared empty string array, so a freshly built message has no entries rather
     * than null.
     */
    public String[] detectPkgNames;
    /**
     * Null means absent: nothing is written for field 2, and reading tag 18 creates the object on
     * demand.
     */
    public IntentConfig upiIntentConfig;

    public static MainInfoResponse[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MainInfoResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    public MainInfoResponse() {
        clear();
    }

    /**
     * Resets the list to empty and the config to null. cachedSize is set to -1 so the next size
     * query recomputes.
     */
    public MainInfoResponse clear() {
        this.detectPkgNames = WireFormatNano.EMPTY_STRING_ARRAY;
        this.upiIntentConfig = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.detectPkgNames != null && this.detectPkgNames.length > 0) {
            for (int i = 0; i < this.detectPkgNames.length; i++) {
                String element = this.detectPkgNames[i];
                if (element != null) {
                    output.writeString(1, element);
                }
            }
        }
        if (this.upiIntentConfig != null) {
            output.writeMessage(2, this.upiIntentConfig);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.detectPkgNames != null && this.detectPkgNames.length > 0) {
            int count = 0;
            int dataSize = 0;
            for (int i = 0; i < this.detectPkgNames.length; i++) {
                String element = this.detectPkgNames[i];
                if (element != null) {
                    count++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            // Adds one tag byte per non-null entry plus each string's length prefix and bytes. An
            // array holding only nulls adds 0.
            size += dataSize + 1 * count;
        }
        if (this.upiIntentConfig != null) {
            // Includes the tag, the length prefix and the IntentConfig body, as computed by
            // IntentConfig's own computeSerializedSize.
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.upiIntentConfig);
        }
        return size;
    }

    @Override
    public MainInfoResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Counts the back-to-back run of tag-10 entries, starting with the current
                    // one. The array then grows once and the new entries are appended after the
                    // existing ones.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.detectPkgNames == null ? 0 : this.detectPkgNames.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.detectPkgNames, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    newArray[i] = input.readString();
                    this.detectPkgNames = newArray;
                    break;
                }
                case 18: {
                    // An existing config is reused, so a second field-2 occurrence merges into it:
                    // its lists grow and its scalars are overwritten.
                    if (this.upiIntentConfig == null) {
                        this.upiIntentConfig = new IntentConfig();
                    }
                    input.readMessage(this.upiIntentConfig);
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
     * Parses a whole byte array. On malformed bytes it throws instead of returning a partly filled
     * message.
     */
    public static MainInfoResponse parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MainInfoResponse(), data);
    }
}

/*
 * Bundles device info, ad info, a list of installed-app entries and a boolean into a protobuf nano
 * message. The message-typed parts are null or empty until set, and writeTo skips any part left at
 * its default, so an untouched request serializes to nothing. mergeFrom reads the same four fields
 * back, merging into existing nested messages and appending list entries.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * payment/paymentChannels request.
 */
public final class PaymentChannelsRequest extends MessageNano {
    private static volatile PaymentChannelsRequest[] _emptyArray;
    /**
     * Field 1; null means the field is not sent.
     */
    public DeviceInfo2 deviceInfo;
    public AdInfo adInfo;
    /**
     * Field 3, repeated; null elements are skipped when writing.
     */
    public InstalledAppInfo[] installInfos;
    /**
     * Field 4; written only when true, since false is the default.
     */
    public boolean resolveResult;

    public static PaymentChannelsRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PaymentChannelsRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public PaymentChannelsRequest() {
        clear();
    }

    public PaymentChannelsRequest clear() {
        this.deviceInfo = null;
        this.adInfo = null;
        this.installInfos = InstalledAppInfo.emptyArray();
        this.resolveResult = false;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // writeMessage prefixes each nested message with its cached size, which is filled in when
        // the enclosing size is computed; toByteArray computes that size before calling writeTo.
        if (this.deviceInfo != null) {
            output.writeMessage(1, this.deviceInfo);
        }
        if (this.adInfo != null) {
            output.writeMessage(2, this.adInfo);
        }
        if (this.installInfos != null && this.installInfos.length > 0) {
            for (int i = 0; i < this.installInfos.length; i++) {
                InstalledAppInfo element = this.installInfos[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        if (this.resolveResult) {
            output.writeBool(4, this.resolveResult);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Each computeMessageSize call also stores the nested message's size in its cachedSize,
        // which writeTo relies on later, so the conditions here must match writeTo's.
        int size = super.computeSerializedSize();
        if (this.deviceInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.deviceInfo);
        }
        if (this.adInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.adInfo);
        }
        if (this.installInfos != null && this.installInfos.length > 0) {
            for (int i = 0; i < this.installInfos.length; i++) {
                InstalledAppInfo element = this.installInfos[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        if (this.resolveResult) {
            size += CodedOutputByteBufferNano.computeBoolSize(4, this.resolveResult);
        }
        return size;
    }

    @Override
    public PaymentChannelsRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Creates the nested message only on first sight; a second tag-10 entry merges
                    // into it.
                    if (this.deviceInfo == null) {
                        this.deviceInfo = new DeviceInfo2();
                    }
                    input.readMessage(this.deviceInfo);
                    break;
                }
                case 18: {
                    if (this.adInfo == null) {
                        this.adInfo = new AdInfo();
                    }
                    input.readMessage(this.adInfo);
                    break;
                }
                case 26: {
                    // Counts the run of consecutive tag-26 entries ahead without consuming them.
                    // With an empty list and 1 entry, newArray has 1 slot, the loop body never
                    // runs, and the single element is read after the loop.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.installInfos == null ? 0 : this.installInfos.length;
                    InstalledAppInfo[] newArray = new InstalledAppInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.installInfos, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new InstalledAppInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new InstalledAppInfo();
                    input.readMessage(newArray[i]);
                    this.installInfos = newArray;
                    break;
                }
                // Tag 32 is field 4 as a varint: 4 << 3 | 0.
                case 32: {
                    this.resolveResult = input.readBool();
                    break;
                }
                default:
                    // Skips unknown fields; an end-group tag ends parsing.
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
    public static PaymentChannelsRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PaymentChannelsRequest(), data);
    }
}

/*
 * Holds one order-confirmation request and converts it to and from the protobuf binary wire format
 * through the nano runtime. clear() sets every field to its default. writeTo and
 * computeSerializedSize emit or measure only the fields that differ from that default, and
 * mergeFrom reads tags until the input ends, filling the same fields. The nested DeviceInfo2 and
 * AdInfo values travel as length-prefixed submessages, so their sizes are computed before the
 * outer bytes are written.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * payment/confirmOrder request.
 */
public final class ConfirmOrderRequest extends MessageNano {
    /**
     * Shared zero-length array, created on first use under the runtime's global lock; volatile so
     * a thread that skips the lock still sees a fully published array.
     */
    private static volatile ConfirmOrderRequest[] _emptyArray;
    public DeviceInfo2 deviceInfo;
    public AdInfo adInfo;
    public String orderId;
    public String channelType;
    public String channelName;
    public String extraResultCode;
    public String extraResultData;

    /**
     * The outer null check avoids taking the lock after the first call; the inner check stops two
     * threads that both saw null from each creating their own array, so every caller gets the same
     * instance.
     */
    public static ConfirmOrderRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ConfirmOrderRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public ConfirmOrderRequest() {
        clear();
    }

    /**
     * Strings reset to "" rather than null because writeTo and computeSerializedSize call equals
     * on them, so a null string there throws NullPointerException; cachedSize of -1 marks any
     * earlier computed size as stale.
     */
    public ConfirmOrderRequest clear() {
        this.deviceInfo = null;
        this.adInfo = null;
        this.orderId = "";
        this.channelType = "";
        this.channelName = "";
        this.extraResultCode = "";
        this.extraResultData = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.deviceInfo != null) {
            output.writeMessage(1, this.deviceInfo);
        }
        if (this.adInfo != null) {
            output.writeMessage(2, this.adInfo);
        }
        if (!this.orderId.equals("")) {
            output.writeString(3, this.orderId);
        }
        if (!this.channelType.equals("")) {
            output.writeString(4, this.channelType);
        }
        if (!this.channelName.equals("")) {
            output.writeString(5, this.channelName);
        }
        if (!this.extraResultCode.equals("")) {
            output.writeString(6, this.extraResultCode);
        }
        if (!this.extraResultData.equals("")) {
            output.writeString(7, this.extraResultData);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.deviceInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.deviceInfo);
        }
        if (this.adInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.adInfo);
        }
        if (!this.orderId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.orderId);
        }
        if (!this.channelType.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.channelType);
        }
        if (!this.channelName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.channelName);
        }
        if (!this.extraResultCode.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.extraResultCode);
        }
        if (!this.extraResultData.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, this.extraResultData);
        }
        return size;
    }

    @Override
    public ConfirmOrderRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Each tag is the field number shifted left three bits ORed with the wire type, so 10 is
        // field 1 length-delimited and 58 is field 7; readTag returns 0 at the end of input, which
        // ends the loop.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // A second occurrence of field 1 is merged into the existing object instead of
                    // replacing it, whereas a repeated string field simply keeps the last value
                    // read.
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
                    this.orderId = input.readString();
                    break;
                }
                case 34: {
                    this.channelType = input.readString();
                    break;
                }
                case 42: {
                    this.channelName = input.readString();
                    break;
                }
                case 50: {
                    this.extraResultCode = input.readString();
                    break;
                }
                case 58: {
                    this.extraResultData = input.readString();
                    break;
                }
                default:
                    // Fields with unrecognised numbers are skipped and discarded;
                    // parseUnknownField returns false only for an end-group tag, which closes this
                    // message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Decodes a whole byte array into a fresh instance; truncated or malformed bytes raise
     * InvalidProtocolBufferNanoException instead of returning a partial message.
     */
    public static ConfirmOrderRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ConfirmOrderRequest(), data);
    }
}

/*
 * Holds the request sent to verify a store purchase as a nano protobuf message. The two nested
 * messages, DeviceInfo2 and AdInfo, are fields 1 and 2, followed by three strings and an int32
 * action. clear() sets every field to its default, writeTo and computeSerializedSize skip fields
 * still at their default, and mergeFrom maps tags back to fields until the input ends.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * payment/IABVerify request for a Play purchase.
 */
public final class IabVerifyRequest extends MessageNano {
    /**
     * Lazily created shared zero-length array under the runtime's global lock.
     */
    private static volatile IabVerifyRequest[] _emptyArray;
    public DeviceInfo2 deviceInfo;
    public AdInfo adInfo;
    public String sku;
    public String type;
    public String purchaseToken;
    /**
     * An action of 0 is never sent, so it cannot be told apart from an absent field on the
     * receiving side.
     */
    public int action;

    public static IabVerifyRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new IabVerifyRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public IabVerifyRequest() {
        clear();
    }

    /**
     * Nested messages reset to null and strings to ""; the strings must stay non-null because the
     * writers call equals on them.
     */
    public IabVerifyRequest clear() {
        this.deviceInfo = null;
        this.adInfo = null;
        this.sku = "";
        this.type = "";
        this.purchaseToken = "";
        this.action = 0;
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
        if (!this.sku.equals("")) {
            output.writeString(3, this.sku);
        }
        if (!this.type.equals("")) {
            output.writeString(4, this.type);
        }
        if (!this.purchaseToken.equals("")) {
            output.writeString(5, this.purchaseToken);
        }
        if (this.action != 0) {
            output.writeInt32(6, this.action);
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
        if (!this.sku.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.sku);
        }
        if (!this.type.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.type);
        }
        if (!this.purchaseToken.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.purchaseToken);
        }
        if (this.action != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, this.action);
        }
        return size;
    }

    @Override
    public IabVerifyRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Tags 10 to 42 are fields 1 to 5, all length-delimited; 48 is field 6 as a varint (6 << 3
        // | 0).
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Allocates the nested object only once, so repeated field-1 entries are
                    // merged rather than replaced.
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
                    this.sku = input.readString();
                    break;
                }
                case 34: {
                    this.type = input.readString();
                    break;
                }
                case 42: {
                    this.purchaseToken = input.readString();
                    break;
                }
                case 48: {
                    this.action = input.readInt32();
                    break;
                }
                default:
                    // Unrecognised fields are skipped and not kept; an end-group tag ends the
                    // message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Decodes a whole byte array into a new instance, throwing InvalidProtocolBufferNanoException
     * on malformed bytes.
     */
    public static IabVerifyRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new IabVerifyRequest(), data);
    }
}

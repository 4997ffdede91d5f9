/*
 * Holds the reply to a purchase verification, four int32 values and an optional nested
 * AccountInfo, as a nano protobuf message. Each int is written only when non-zero and the nested
 * message only when non-null, and computeSerializedSize mirrors those checks so enclosing length
 * prefixes stay correct. mergeFrom reads until readTag returns 0, filling each field from its tag.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * payment/IABVerify response; code 1 with state BillingConfig.maxCount means the purchase is granted.
 */
public final class IabVerifyResponse extends MessageNano {
    /**
     * Shared zero-length array, lazily created under the global lock with a volatile
     * double-checked read.
     */
    private static volatile IabVerifyResponse[] _emptyArray;
    /**
     * All four ints default to 0, which is also what a reply that omits them decodes to.
     */
    public int code;
    public int state;
    public int status;
    public int ownerType;
    public AccountInfo accountInfo;

    public static IabVerifyResponse[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new IabVerifyResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    public IabVerifyResponse() {
        clear();
    }

    /**
     * Zeroes the ints, drops accountInfo and marks the cached size stale with -1.
     */
    public IabVerifyResponse clear() {
        this.code = 0;
        this.state = 0;
        this.status = 0;
        this.ownerType = 0;
        this.accountInfo = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.code != 0) {
            output.writeInt32(1, this.code);
        }
        if (this.state != 0) {
            output.writeInt32(2, this.state);
        }
        if (this.status != 0) {
            output.writeInt32(3, this.status);
        }
        if (this.ownerType != 0) {
            output.writeInt32(4, this.ownerType);
        }
        if (this.accountInfo != null) {
            output.writeMessage(5, this.accountInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
        }
        if (this.state != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.state);
        }
        if (this.status != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.status);
        }
        if (this.ownerType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.ownerType);
        }
        if (this.accountInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.accountInfo);
        }
        return size;
    }

    @Override
    public IabVerifyResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags 8, 16, 24 and 32 are fields 1 to 4 as varints; 42 is field 5, length-delimited.
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.code = input.readInt32();
                    break;
                }
                case 16: {
                    this.state = input.readInt32();
                    break;
                }
                case 24: {
                    this.status = input.readInt32();
                    break;
                }
                case 32: {
                    this.ownerType = input.readInt32();
                    break;
                }
                case 42: {
                    // A second field-5 entry merges into the existing accountInfo instead of
                    // replacing it.
                    if (this.accountInfo == null) {
                        this.accountInfo = new AccountInfo();
                    }
                    input.readMessage(this.accountInfo);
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
     * Parses a full byte array into a new instance; bad input throws
     * InvalidProtocolBufferNanoException.
     */
    public static IabVerifyResponse parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new IabVerifyResponse(), data);
    }
}

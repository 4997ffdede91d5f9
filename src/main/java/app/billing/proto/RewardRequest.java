/*
 * Carries three nested messages and one int32 code as a protobuf nano request. A null nested field
 * counts as absent: writeTo and computeSerializedSize both skip nulls and a zero rewardType, in
 * field-number order, so a decoder cannot tell a rewardType of 0 from an unset one. parseFrom
 * starts from an empty instance and fills it through mergeFrom, which merges each nested field
 * into any object already there instead of replacing it.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * reward request.
 */
public final class RewardRequest extends MessageNano {
    private static volatile RewardRequest[] _emptyArray;
    public DeviceInfo2 deviceInfo;
    public AdInfo adInfo;
    public PayCommonInfo commonInfo;
    public int rewardType;

    public static RewardRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RewardRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public RewardRequest() {
        clear();
    }

    public RewardRequest clear() {
        this.deviceInfo = null;
        this.adInfo = null;
        this.commonInfo = null;
        this.rewardType = 0;
        // -1 marks the cached size as stale so it is recomputed before the next write.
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
        if (this.commonInfo != null) {
            output.writeMessage(3, this.commonInfo);
        }
        if (this.rewardType != 0) {
            output.writeInt32(4, this.rewardType);
        }
        super.writeTo(output);
    }

    /**
     * Must count exactly what writeTo writes, under the same conditions. A nested message's share
     * includes its tag and length prefix: field 1 with a 5-byte body counts 1 + 1 + 5 = 7 bytes.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.deviceInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.deviceInfo);
        }
        if (this.adInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.adInfo);
        }
        if (this.commonInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.commonInfo);
        }
        if (this.rewardType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.rewardType);
        }
        return size;
    }

    @Override
    public RewardRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // When the same nested field appears more than once, later occurrences merge
                    // into the one object and overwrite only the sub-fields they carry.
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
                    if (this.commonInfo == null) {
                        this.commonInfo = new PayCommonInfo();
                    }
                    input.readMessage(this.commonInfo);
                    break;
                }
                // Tag 32 is field 4 with varint wire type (4*8+0).
                case 32: {
                    this.rewardType = input.readInt32();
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
     * Malformed or truncated bytes raise InvalidProtocolBufferNanoException rather than returning
     * a partial message.
     */
    public static RewardRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RewardRequest(), data);
    }
}

/*
 * Carries a status code and a repeated list of OrderInfo2 channel entries. PaymentFlow drops a
 * response that is null or whose code is not 1, then makes a payment channel from each entry it
 * can handle.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * payment/paymentChannels response; code 1 means ok.
 */
public final class ChannelListResponse extends MessageNano {
    private static volatile ChannelListResponse[] _emptyArray;
    /**
     * Field 1, int32; a zero code is the default and is not written, and the code stays 0 when the
     * tag is absent.
     */
    public int code;
    /**
     * Starts as OrderInfo2's shared empty array via clear; mergeFrom replaces it with a new,
     * longer array rather than growing it in place.
     */
    public OrderInfo2[] channels;

    public static ChannelListResponse[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ChannelListResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    public ChannelListResponse() {
        clear();
    }

    public ChannelListResponse clear() {
        this.code = 0;
        this.channels = OrderInfo2.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.code != 0) {
            output.writeInt32(1, this.code);
        }
        // Null elements are skipped here and in computeSerializedSize alike, so the two stay in
        // step; each element goes out as its own field-2 entry.
        if (this.channels != null && this.channels.length > 0) {
            for (int i = 0; i < this.channels.length; i++) {
                OrderInfo2 element = this.channels[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
        }
        if (this.channels != null && this.channels.length > 0) {
            for (int i = 0; i < this.channels.length; i++) {
                OrderInfo2 element = this.channels[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public ChannelListResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with varint wire type 0.
                case 8: {
                    this.code = input.readInt32();
                    break;
                }
                case 18: {
                    // Tag 18 is field 2, length-delimited; this counts the run of tag-18 entries
                    // ahead. With 0 channels held and 3 on the wire, the new array has 3 slots:
                    // indexes 0 and 1 are read in the loop and index 2 after it.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = this.channels == null ? 0 : this.channels.length;
                    OrderInfo2[] newArray = new OrderInfo2[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.channels, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new OrderInfo2();
                        input.readMessage(newArray[i]);
                        // Skips the tag of the next entry in the run; the last entry is read
                        // without it so the outer loop reads the following tag itself.
                        input.readTag();
                    }
                    newArray[i] = new OrderInfo2();
                    input.readMessage(newArray[i]);
                    this.channels = newArray;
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

    public static ChannelListResponse parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ChannelListResponse(), data);
    }
}

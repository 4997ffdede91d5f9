/*
 * Holds one payment channel's settings as a protobuf nano message and converts it to and from the
 * wire format and Android Parcels. Scalar and string fields keep their defaults unless set, nested
 * configs stay null until set or read, and the two repeated fields start as shared empty arrays.
 * writeTo and computeSerializedSize walk the fields in the same order under the same conditions,
 * and mergeFrom reads them back by tag. The Parcelable side carries only the serialized bytes, and
 * the message nests copies of itself through backUpChannels.
 */
package app.billing.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One payment channel as configured by the server; backUpChannels are channels of the same shape tried when this one cannot pay.
 */
public final class OrderInfo2 extends MessageNano implements Parcelable {
    /**
     * Shared zero-length array, created once under the library's lazy-init lock; volatile makes
     * the finished array visible to threads that skip the lock.
     */
    private static volatile OrderInfo2[] _emptyArray;
    /**
     * Rebuilds a message from the byte array written by writeToParcel; malformed bytes surface as
     * IllegalArgumentException, because createFromParcel cannot declare the checked parse
     * exception.
     */
    public static final Parcelable.Creator<OrderInfo2> CREATOR = new Parcelable.Creator<OrderInfo2>() {
        @Override
        public OrderInfo2 createFromParcel(Parcel in) {
            try {
                return parseFrom(in.createByteArray());
            } catch (com.google.protobuf.nano.InvalidProtocolBufferNanoException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public OrderInfo2[] newArray(int size) {
            return new OrderInfo2[size];
        }
    };
    /**
     * Fields 1 to 12 follow in order; each wire tag is the field number shifted left by three plus
     * the wire type, which gives the case labels in mergeFrom.
     */
    public String channelName;
    public String channelType;
    public int ownerType;
    public String source;
    public FillUserInfoPageConfig fillUserInfoPageConfig;
    public IntentConfig intentConfig;
    /**
     * Each entry is a full OrderInfo2 with its own backUpChannels, so the channels form a tree;
     * readMessage applies the input's recursion limit while that tree is parsed.
     */
    public OrderInfo2[] backUpChannels;
    public String iconUrl;
    public int channelId;
    public SkuItem2[] payInfoList;
    public boolean requiresIntentCheck;
    public ChannelSku sku;

    /**
     * Returns the same empty array on every call, so clear() can reset repeated fields without
     * allocating.
     */
    public static OrderInfo2[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OrderInfo2[0];
                }
            }
        }
        return _emptyArray;
    }

    public OrderInfo2() {
        // clear() supplies every default, so a new message serializes to zero bytes.
        clear();
    }

    public OrderInfo2 clear() {
        this.channelName = "";
        this.channelType = "";
        this.ownerType = 0;
        this.source = "";
        this.fillUserInfoPageConfig = null;
        this.intentConfig = null;
        this.backUpChannels = OrderInfo2.emptyArray();
        this.iconUrl = "";
        this.channelId = 0;
        this.payInfoList = SkuItem2.emptyArray();
        this.requiresIntentCheck = false;
        this.sku = null;
        // -1 marks the size as not yet computed, so the next getSerializedSize runs
        // computeSerializedSize again instead of reusing a stale value.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields equal to their defaults (empty string, 0, false, null) are left out; a reader
        // gets the same values back from clear(). clear() sets the strings to empty, and equals is
        // called on them here, so they must not be null when writing.
        if (!this.channelName.equals("")) {
            output.writeString(1, this.channelName);
        }
        if (!this.channelType.equals("")) {
            output.writeString(2, this.channelType);
        }
        if (this.ownerType != 0) {
            output.writeInt32(3, this.ownerType);
        }
        if (!this.source.equals("")) {
            output.writeString(4, this.source);
        }
        if (this.fillUserInfoPageConfig != null) {
            output.writeMessage(5, this.fillUserInfoPageConfig);
        }
        if (this.intentConfig != null) {
            output.writeMessage(6, this.intentConfig);
        }
        // Writes one tagged entry per non-null element; null slots are skipped, so an array with
        // nulls comes back shorter after a round trip.
        if (this.backUpChannels != null && this.backUpChannels.length > 0) {
            for (int i = 0; i < this.backUpChannels.length; i++) {
                OrderInfo2 element = this.backUpChannels[i];
                if (element != null) {
                    output.writeMessage(7, element);
                }
            }
        }
        if (!this.iconUrl.equals("")) {
            output.writeString(8, this.iconUrl);
        }
        if (this.channelId != 0) {
            output.writeInt32(9, this.channelId);
        }
        if (this.payInfoList != null && this.payInfoList.length > 0) {
            for (int i = 0; i < this.payInfoList.length; i++) {
                SkuItem2 element = this.payInfoList[i];
                if (element != null) {
                    output.writeMessage(10, element);
                }
            }
        }
        if (this.requiresIntentCheck) {
            output.writeBool(11, this.requiresIntentCheck);
        }
        if (this.sku != null) {
            output.writeMessage(12, this.sku);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must test exactly the same conditions as writeTo. An enclosing writeMessage prefixes
        // this message with the cached size, so any mismatch would make that length disagree with
        // the bytes written.
        int size = super.computeSerializedSize();
        if (!this.channelName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.channelName);
        }
        if (!this.channelType.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.channelType);
        }
        if (this.ownerType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.ownerType);
        }
        if (!this.source.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.source);
        }
        if (this.fillUserInfoPageConfig != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.fillUserInfoPageConfig);
        }
        if (this.intentConfig != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, this.intentConfig);
        }
        if (this.backUpChannels != null && this.backUpChannels.length > 0) {
            for (int i = 0; i < this.backUpChannels.length; i++) {
                OrderInfo2 element = this.backUpChannels[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(7, element);
                }
            }
        }
        if (!this.iconUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, this.iconUrl);
        }
        if (this.channelId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(9, this.channelId);
        }
        if (this.payInfoList != null && this.payInfoList.length > 0) {
            for (int i = 0; i < this.payInfoList.length; i++) {
                SkuItem2 element = this.payInfoList[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(10, element);
                }
            }
        }
        if (this.requiresIntentCheck) {
            size += CodedOutputByteBufferNano.computeBoolSize(11, this.requiresIntentCheck);
        }
        if (this.sku != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(12, this.sku);
        }
        return size;
    }

    @Override
    public OrderInfo2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag returns 0 at the end of the input, which ends the loop.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (length-delimited): 1 << 3 | 2.
                case 10: {
                    this.channelName = input.readString();
                    break;
                }
                case 18: {
                    this.channelType = input.readString();
                    break;
                }
                // Tag 24 is field 3 with wire type 0 (varint): 3 << 3 | 0.
                case 24: {
                    this.ownerType = input.readInt32();
                    break;
                }
                case 34: {
                    this.source = input.readString();
                    break;
                }
                case 42: {
                    // A repeated occurrence of a message field merges into the existing instance
                    // instead of replacing it.
                    if (this.fillUserInfoPageConfig == null) {
                        this.fillUserInfoPageConfig = new FillUserInfoPageConfig();
                    }
                    input.readMessage(this.fillUserInfoPageConfig);
                    break;
                }
                case 50: {
                    if (this.intentConfig == null) {
                        this.intentConfig = new IntentConfig();
                    }
                    input.readMessage(this.intentConfig);
                    break;
                }
                case 58: {
                    // Counts how many consecutive tag-58 entries follow, without consuming them,
                    // so the array grows once for the whole run. Example: with 1 existing channel
                    // and 2 entries ahead, newArray has 3 slots; the loop fills index 1 and
                    // consumes the next tag, and index 2 is filled below.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                    // New entries go after those already present, so merging twice concatenates
                    // the lists.
                    int i = this.backUpChannels == null ? 0 : this.backUpChannels.length;
                    OrderInfo2[] newArray = new OrderInfo2[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.backUpChannels, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new OrderInfo2();
                        input.readMessage(newArray[i]);
                        // Consumes the repeated tag that introduces the next element of the run.
                        input.readTag();
                    }
                    // The last element is read outside the loop so that no tag is consumed after
                    // it; the while loop's readTag picks up whatever field comes next.
                    newArray[i] = new OrderInfo2();
                    input.readMessage(newArray[i]);
                    this.backUpChannels = newArray;
                    break;
                }
                case 66: {
                    this.iconUrl = input.readString();
                    break;
                }
                case 72: {
                    this.channelId = input.readInt32();
                    break;
                }
                case 82: {
                    // Tag 82 is field 10, length-delimited. It uses the same append scheme as
                    // backUpChannels.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 82);
                    int i = this.payInfoList == null ? 0 : this.payInfoList.length;
                    SkuItem2[] newArray = new SkuItem2[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.payInfoList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new SkuItem2();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new SkuItem2();
                    input.readMessage(newArray[i]);
                    this.payInfoList = newArray;
                    break;
                }
                // Tag 88 is field 11 as a varint.
                case 88: {
                    this.requiresIntentCheck = input.readBool();
                    break;
                }
                case 98: {
                    if (this.sku == null) {
                        this.sku = new ChannelSku();
                    }
                    input.readMessage(this.sku);
                    break;
                }
                default:
                    // Unknown fields are skipped; parseUnknownField returns false for an end-group
                    // tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static OrderInfo2 parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        // Parses the whole array into a fresh message; bytes that are not a well-formed message
        // raise InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new OrderInfo2(), data);
    }

    @Override
    public int describeContents() {
        // 0: the Parcel holds no file descriptors.
        return 0;
    }

    /**
     * The message travels in a Parcel as its serialized bytes.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // toByteArray sizes its buffer with getSerializedSize before calling writeTo, and CREATOR
        // parses these bytes back.
        out.writeByteArray(toByteArray(this));
    }
}

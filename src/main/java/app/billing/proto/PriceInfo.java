/*
 * Holds an integer and three strings as a protobuf nano message that can also travel in an Android
 * Parcel. writeTo and computeSerializedSize skip fields left at 0 or empty, and mergeFrom reads
 * them back by tag. The Parcelable side stores the serialized bytes, so CREATOR parses exactly
 * what writeToParcel wrote.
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
 * payment/createOrder response: count 1 means created, code is the order id, unit the intent uri and name the pay url.
 */
public final class PriceInfo extends MessageNano implements Parcelable {
    private static volatile PriceInfo[] _emptyArray;
    /**
     * Parses the byte array written by writeToParcel; a malformed array becomes
     * IllegalArgumentException, because createFromParcel cannot declare the checked parse
     * exception.
     */
    public static final Parcelable.Creator<PriceInfo> CREATOR = new Parcelable.Creator<PriceInfo>() {
        @Override
        public PriceInfo createFromParcel(Parcel in) {
            try {
                return parseFrom(in.createByteArray());
            } catch (com.google.protobuf.nano.InvalidProtocolBufferNanoException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public PriceInfo[] newArray(int size) {
            return new PriceInfo[size];
        }
    };
    /**
     * Field 1, varint; count 0 is not written and reads back as 0.
     */
    public int count;
    /**
     * Fields 2 to 4 are strings; clear() sets them to empty, and writeTo calls equals on them, so
     * none may be null when writing.
     */
    public String code;
    public String unit;
    public String name;

    public static PriceInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PriceInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public PriceInfo() {
        clear();
    }

    public PriceInfo clear() {
        this.count = 0;
        this.code = "";
        this.unit = "";
        this.name = "";
        // -1 marks the cached size as stale.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.count != 0) {
            output.writeInt32(1, this.count);
        }
        if (!this.code.equals("")) {
            output.writeString(2, this.code);
        }
        if (!this.unit.equals("")) {
            output.writeString(3, this.unit);
        }
        if (!this.name.equals("")) {
            output.writeString(4, this.name);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Same tests as writeTo, in the same order, so the size matches the bytes produced.
        if (this.count != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.count);
        }
        if (!this.code.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.code);
        }
        if (!this.unit.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.unit);
        }
        if (!this.name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.name);
        }
        return size;
    }

    @Override
    public PriceInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.count = input.readInt32();
                    break;
                }
                // Tags 18, 26 and 34 are fields 2, 3 and 4, each with wire type 2
                // (length-delimited); a repeated entry replaces the earlier string.
                case 18: {
                    this.code = input.readString();
                    break;
                }
                case 26: {
                    this.unit = input.readString();
                    break;
                }
                case 34: {
                    this.name = input.readString();
                    break;
                }
                default:
                    // Unknown fields are skipped; an end-group tag ends parsing.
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
    public static PriceInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PriceInfo(), data);
    }

    @Override
    public int describeContents() {
        // 0: nothing in the Parcel is a file descriptor.
        return 0;
    }

    /**
     * The message travels in a Parcel as its serialized bytes.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(toByteArray(this));
    }
}

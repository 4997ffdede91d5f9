/*
 * A two-field message, a url string and a flag, that is both a nano protobuf message and an
 * Android Parcelable. Parcel transport reuses the protobuf encoding: writeToParcel stores the
 * toByteArray output as one byte array, and CREATOR reads that array back through parseFrom. Both
 * paths therefore depend on writeTo and mergeFrom agreeing on field numbers and tags.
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
 * The user-info form a channel asks for before paying: its url and whether it must be filled.
 */
public final class FillUserInfoPageConfig extends MessageNano implements Parcelable {
    private static volatile FillUserInfoPageConfig[] _emptyArray;
    /**
     * Rebuilds an instance from a Parcel; the checked parse exception is rethrown as
     * IllegalArgumentException because createFromParcel cannot declare checked exceptions.
     */
    public static final Parcelable.Creator<FillUserInfoPageConfig> CREATOR = new Parcelable.Creator<FillUserInfoPageConfig>() {
        @Override
        public FillUserInfoPageConfig createFromParcel(Parcel in) {
            try {
                return parseFrom(in.createByteArray());
            } catch (com.google.protobuf.nano.InvalidProtocolBufferNanoException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public FillUserInfoPageConfig[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new FillUserInfoPageConfig[size];
        }
    };
    public String url;
    /**
     * false is the default and is never written, so only a true flag reaches the wire.
     */
    public boolean isMandatory;

    public static FillUserInfoPageConfig[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FillUserInfoPageConfig[0];
                }
            }
        }
        return _emptyArray;
    }

    public FillUserInfoPageConfig() {
        clear();
    }

    /**
     * Resets url to "" and the flag to false, and sets cachedSize to -1 so toByteArray recomputes
     * the size.
     */
    public FillUserInfoPageConfig clear() {
        this.url = "";
        this.isMandatory = false;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.url.equals("")) {
            output.writeString(1, this.url);
        }
        // Example: a true flag is written as tag byte 16 (2 << 3 | 0) plus value byte 1, two bytes
        // in all.
        if (this.isMandatory) {
            output.writeBool(2, this.isMandatory);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Matches writeTo exactly. Example: url "ab" plus a true flag gives (1 + 1 + 2) + 2 = 6
        // bytes.
        int size = super.computeSerializedSize();
        if (!this.url.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.url);
        }
        if (this.isMandatory) {
            size += CodedOutputByteBufferNano.computeBoolSize(2, this.isMandatory);
        }
        return size;
    }

    @Override
    public FillUserInfoPageConfig mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.url = input.readString();
                    break;
                }
                // Tag 16 is field 2 as a varint, the same tag writeTo emits for the flag.
                case 16: {
                    this.isMandatory = input.readBool();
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

    public static FillUserInfoPageConfig parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new FillUserInfoPageConfig(), data);
    }

    @Override
    public int describeContents() {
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

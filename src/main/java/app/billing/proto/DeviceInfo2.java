/*
 * Carries eighteen device attributes, numbered 1 to 18, as a nano protobuf message embedded as
 * field 1 of ConfirmOrderRequest and IabVerifyRequest. clear() sets each string to "" and each int
 * to 0. writeTo and computeSerializedSize walk the fields in number order and skip those still at
 * their default. mergeFrom maps each incoming tag back to its field until the input ends.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Device facts sent with every payment request.
 */
public final class DeviceInfo2 extends MessageNano {
    /**
     * Shared zero-length array, built lazily under the runtime lock and read through a volatile
     * field.
     */
    private static volatile DeviceInfo2[] _emptyArray;
    public String os;
    public String androidId;
    public String deviceCountry;
    public String networkCountryIso;
    public String configLanguage;
    public String model;
    public String manufacturer;
    public String fingerprint;
    public String language;
    /**
     * The int fields treat 0 as absent: a zero is never written, and a missing field decodes as 0.
     */
    public int sdkVersion;
    public String placeholder;
    public String timeZoneId;
    /**
     * Stored as int32, so a negative value is written sign-extended and takes ten varint bytes.
     */
    public int rawOffset;
    public String currency;
    public int densityDpi;
    public int heightPixels;
    public int widthPixels;
    public String adid;

    /**
     * Double-checked creation: the unlocked check is the fast path, and the locked one keeps
     * racing threads from building separate arrays.
     */
    public static DeviceInfo2[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DeviceInfo2[0];
                }
            }
        }
        return _emptyArray;
    }

    public DeviceInfo2() {
        clear();
    }

    /**
     * Every string must stay non-null after this, since writeTo and computeSerializedSize call
     * equals on each without a null check; cachedSize of -1 discards any earlier size.
     */
    public DeviceInfo2 clear() {
        this.os = "";
        this.androidId = "";
        this.deviceCountry = "";
        this.networkCountryIso = "";
        this.configLanguage = "";
        this.model = "";
        this.manufacturer = "";
        this.fingerprint = "";
        this.language = "";
        this.sdkVersion = 0;
        this.placeholder = "";
        this.timeZoneId = "";
        this.rawOffset = 0;
        this.currency = "";
        this.densityDpi = 0;
        this.heightPixels = 0;
        this.widthPixels = 0;
        this.adid = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.os.equals("")) {
            output.writeString(1, this.os);
        }
        if (!this.androidId.equals("")) {
            output.writeString(2, this.androidId);
        }
        if (!this.deviceCountry.equals("")) {
            output.writeString(3, this.deviceCountry);
        }
        if (!this.networkCountryIso.equals("")) {
            output.writeString(4, this.networkCountryIso);
        }
        if (!this.configLanguage.equals("")) {
            output.writeString(5, this.configLanguage);
        }
        if (!this.model.equals("")) {
            output.writeString(6, this.model);
        }
        if (!this.manufacturer.equals("")) {
            output.writeString(7, this.manufacturer);
        }
        if (!this.fingerprint.equals("")) {
            output.writeString(8, this.fingerprint);
        }
        if (!this.language.equals("")) {
            output.writeString(9, this.language);
        }
        if (this.sdkVersion != 0) {
            output.writeInt32(10, this.sdkVersion);
        }
        if (!this.placeholder.equals("")) {
            output.writeString(11, this.placeholder);
        }
        if (!this.timeZoneId.equals("")) {
            output.writeString(12, this.timeZoneId);
        }
        // Example: rawOffset -3600000 writes 1 tag byte + 10 value bytes = 11, while +3600000
        // needs only 1 + 4 = 5.
        if (this.rawOffset != 0) {
            output.writeInt32(13, this.rawOffset);
        }
        if (!this.currency.equals("")) {
            output.writeString(14, this.currency);
        }
        if (this.densityDpi != 0) {
            output.writeInt32(15, this.densityDpi);
        }
        // Fields 16 to 18 have tags of 128 and up, which need two varint bytes, so each costs one
        // byte more than fields 1 to 15.
        if (this.heightPixels != 0) {
            output.writeInt32(16, this.heightPixels);
        }
        if (this.widthPixels != 0) {
            output.writeInt32(17, this.widthPixels);
        }
        if (!this.adid.equals("")) {
            output.writeString(18, this.adid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.os.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.os);
        }
        if (!this.androidId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.androidId);
        }
        if (!this.deviceCountry.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.deviceCountry);
        }
        if (!this.networkCountryIso.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.networkCountryIso);
        }
        if (!this.configLanguage.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.configLanguage);
        }
        if (!this.model.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.model);
        }
        if (!this.manufacturer.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, this.manufacturer);
        }
        if (!this.fingerprint.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, this.fingerprint);
        }
        if (!this.language.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(9, this.language);
        }
        if (this.sdkVersion != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(10, this.sdkVersion);
        }
        if (!this.placeholder.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(11, this.placeholder);
        }
        if (!this.timeZoneId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(12, this.timeZoneId);
        }
        if (this.rawOffset != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(13, this.rawOffset);
        }
        if (!this.currency.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(14, this.currency);
        }
        if (this.densityDpi != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(15, this.densityDpi);
        }
        if (this.heightPixels != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(16, this.heightPixels);
        }
        if (this.widthPixels != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(17, this.widthPixels);
        }
        if (!this.adid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(18, this.adid);
        }
        return size;
    }

    @Override
    public DeviceInfo2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Tags combine field number and wire type: 10 is field 1 length-delimited, 80 is field 10
        // as a varint (10 << 3 | 0), and 146 is field 18 length-delimited.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.os = input.readString();
                    break;
                }
                case 18: {
                    this.androidId = input.readString();
                    break;
                }
                case 26: {
                    this.deviceCountry = input.readString();
                    break;
                }
                case 34: {
                    this.networkCountryIso = input.readString();
                    break;
                }
                case 42: {
                    this.configLanguage = input.readString();
                    break;
                }
                case 50: {
                    this.model = input.readString();
                    break;
                }
                case 58: {
                    this.manufacturer = input.readString();
                    break;
                }
                case 66: {
                    this.fingerprint = input.readString();
                    break;
                }
                case 74: {
                    this.language = input.readString();
                    break;
                }
                case 80: {
                    this.sdkVersion = input.readInt32();
                    break;
                }
                case 90: {
                    this.placeholder = input.readString();
                    break;
                }
                case 98: {
                    this.timeZoneId = input.readString();
                    break;
                }
                // Tag 104 is field 13 as a varint; readInt32 truncates the ten-byte form of a
                // negative value back to the original int.
                case 104: {
                    this.rawOffset = input.readInt32();
                    break;
                }
                case 114: {
                    this.currency = input.readString();
                    break;
                }
                case 120: {
                    this.densityDpi = input.readInt32();
                    break;
                }
                // Tag 128 is field 16 as a varint; readTag has already decoded its two-byte form
                // to this single int.
                case 128: {
                    this.heightPixels = input.readInt32();
                    break;
                }
                case 136: {
                    this.widthPixels = input.readInt32();
                    break;
                }
                case 146: {
                    this.adid = input.readString();
                    break;
                }
                // Unknown fields are skipped and lost; only an end-group tag makes
                // parseUnknownField return false and stops parsing.
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Decodes a full byte array into a new instance; malformed input throws
     * InvalidProtocolBufferNanoException.
     */
    public static DeviceInfo2 parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new DeviceInfo2(), data);
    }
}

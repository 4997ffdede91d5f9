/*
 * Holds eighteen device, locale and display values as one protocol buffer message, numbered 1 to
 * 18 in declaration order, mixing strings with 32-bit integers. computeSerializedSize, mergeFrom
 * and writeTo walk the same field list in the same order; a field added to one must be added to
 * all three with the same number and wire type. Strings that are null or empty and integers equal
 * to 0 are left out, so a freshly reset instance serializes to no bytes. The Parcel creator
 * carries the message as its serialized bytes, so those omissions apply there too.
 */
package com.zalbevan.camera.media;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

/**
 * Device and locale values sent with every app request (deviceInfo in feedback JSON).
 */
public final class SystemInfo extends ParcelableMessageNano {
    /**
     * Reads a Parcel by parsing serialized bytes into a new instance, so it depends on the public
     * no-argument constructor below.
     */
    public static final Parcelable.Creator<SystemInfo> CREATOR =
        new ParcelableMessageNanoCreator<SystemInfo>(SystemInfo.class);
    public String os;
    public String androidId;
    public String deviceCountry;
    public String networkCountryIso;
    public String configLanguage;
    public String model;
    public String manufacturer;
    public String fingerprint;
    public String language;
    public int sdkVersion;
    public String placeholder;
    public String timeZoneId;
    public int rawOffset;
    public String currency;
    public int densityDpi;
    public int heightPixels;
    public int widthPixels;
    public String advertisingId;

    /**
     * Starts every instance from reset's defaults; parsing into a new instance therefore only
     * overwrites fields present in the input.
     */
    public SystemInfo() {
        reset();
    }

    /**
     * Sets every field to the value writeTo treats as absent, and -1 marks the cached size stale
     * so the next size request recomputes it.
     */
    public SystemInfo reset() {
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
        this.advertisingId = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        // Adds, for each non-default field, its tag, a length prefix for strings, and the value
        // bytes.
        int computed = super.computeSerializedSize();
        if (this.os != null && !this.os.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(1, this.os);
        }
        if (this.androidId != null && !this.androidId.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(2, this.androidId);
        }
        if (this.deviceCountry != null && !this.deviceCountry.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(3, this.deviceCountry);
        }
        if (this.networkCountryIso != null && !this.networkCountryIso.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(4, this.networkCountryIso);
        }
        if (this.configLanguage != null && !this.configLanguage.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(5, this.configLanguage);
        }
        if (this.model != null && !this.model.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(6, this.model);
        }
        if (this.manufacturer != null && !this.manufacturer.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(7, this.manufacturer);
        }
        if (this.fingerprint != null && !this.fingerprint.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(8, this.fingerprint);
        }
        if (this.language != null && !this.language.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(9, this.language);
        }
        // Integers are counted only when non-zero, so a reader cannot tell a sent 0 from an absent
        // field.
        if (this.sdkVersion != 0) {
            computed += CodedOutputByteBufferNano.computeInt32Size(10, this.sdkVersion);
        }
        if (this.placeholder != null && !this.placeholder.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(11, this.placeholder);
        }
        if (this.timeZoneId != null && !this.timeZoneId.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(12, this.timeZoneId);
        }
        // A negative offset is sign-extended as an int32 and costs ten value bytes plus its
        // one-byte tag.
        if (this.rawOffset != 0) {
            computed += CodedOutputByteBufferNano.computeInt32Size(13, this.rawOffset);
        }
        if (this.currency != null && !this.currency.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(14, this.currency);
        }
        if (this.densityDpi != 0) {
            computed += CodedOutputByteBufferNano.computeInt32Size(15, this.densityDpi);
        }
        // Field numbers 16 and above need two-byte tags, so a height of 1920 costs four bytes: two
        // for tag 128 and two for the value.
        if (this.heightPixels != 0) {
            computed += CodedOutputByteBufferNano.computeInt32Size(16, this.heightPixels);
        }
        if (this.widthPixels != 0) {
            computed += CodedOutputByteBufferNano.computeInt32Size(17, this.widthPixels);
        }
        if (this.advertisingId != null && !this.advertisingId.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(18, this.advertisingId);
        }
        return computed;
    }

    @Override
    public SystemInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Each tag packs field number and wire type as number << 3 | type; strings use type 2
            // and ints type 0, so field 9's string arrives as 74 and field 10's int as 80.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Any tag matching no case, including a known field number sent with a
                    // different wire type, is skipped and its value lost.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10:
                    this.os = input.readString();
                    break;
                case 18:
                    this.androidId = input.readString();
                    break;
                case 26:
                    this.deviceCountry = input.readString();
                    break;
                case 34:
                    this.networkCountryIso = input.readString();
                    break;
                case 42:
                    this.configLanguage = input.readString();
                    break;
                case 50:
                    this.model = input.readString();
                    break;
                case 58:
                    this.manufacturer = input.readString();
                    break;
                case 66:
                    this.fingerprint = input.readString();
                    break;
                case 74:
                    this.language = input.readString();
                    break;
                case 80:
                    this.sdkVersion = input.readInt32();
                    break;
                case 90:
                    this.placeholder = input.readString();
                    break;
                case 98:
                    this.timeZoneId = input.readString();
                    break;
                case 104:
                    this.rawOffset = input.readInt32();
                    break;
                case 114:
                    this.currency = input.readString();
                    break;
                case 120:
                    this.densityDpi = input.readInt32();
                    break;
                // Tags 128, 136 and 146 arrive as two-byte varints, but readTag returns them as
                // plain ints like the rest.
                case 128:
                    this.heightPixels = input.readInt32();
                    break;
                case 136:
                    this.widthPixels = input.readInt32();
                    break;
                case 146:
                    this.advertisingId = input.readString();
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.os != null && !this.os.equals("")) {
            output.writeString(1, this.os);
        }
        if (this.androidId != null && !this.androidId.equals("")) {
            output.writeString(2, this.androidId);
        }
        if (this.deviceCountry != null && !this.deviceCountry.equals("")) {
            output.writeString(3, this.deviceCountry);
        }
        if (this.networkCountryIso != null && !this.networkCountryIso.equals("")) {
            output.writeString(4, this.networkCountryIso);
        }
        if (this.configLanguage != null && !this.configLanguage.equals("")) {
            output.writeString(5, this.configLanguage);
        }
        if (this.model != null && !this.model.equals("")) {
            output.writeString(6, this.model);
        }
        if (this.manufacturer != null && !this.manufacturer.equals("")) {
            output.writeString(7, this.manufacturer);
        }
        if (this.fingerprint != null && !this.fingerprint.equals("")) {
            output.writeString(8, this.fingerprint);
        }
        if (this.language != null && !this.language.equals("")) {
            output.writeString(9, this.language);
        }
        if (this.sdkVersion != 0) {
            output.writeInt32(10, this.sdkVersion);
        }
        if (this.placeholder != null && !this.placeholder.equals("")) {
            output.writeString(11, this.placeholder);
        }
        if (this.timeZoneId != null && !this.timeZoneId.equals("")) {
            output.writeString(12, this.timeZoneId);
        }
        if (this.rawOffset != 0) {
            output.writeInt32(13, this.rawOffset);
        }
        if (this.currency != null && !this.currency.equals("")) {
            output.writeString(14, this.currency);
        }
        if (this.densityDpi != 0) {
            output.writeInt32(15, this.densityDpi);
        }
        if (this.heightPixels != 0) {
            output.writeInt32(16, this.heightPixels);
        }
        if (this.widthPixels != 0) {
            output.writeInt32(17, this.widthPixels);
        }
        if (this.advertisingId != null && !this.advertisingId.equals("")) {
            output.writeString(18, this.advertisingId);
        }
        super.writeTo(output);
    }
}

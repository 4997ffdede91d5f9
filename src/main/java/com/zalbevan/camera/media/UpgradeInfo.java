/*
 * Carries eight values, strings, 32-bit integers and one boolean, as protocol buffer fields 1 to 8
 * handled by the nano runtime. Sizing, reading and writing cover the same eight fields with
 * matching numbers and wire types, and each skips a field at its default. UpdateResponse embeds an
 * instance as its field 2, so changes here alter that message's bytes too.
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
 * Newest app version offered by the update check.
 */
public final class UpgradeInfo extends ParcelableMessageNano {
    /**
     * Rebuilds an UpgradeInfo from its serialized bytes when read from a Parcel.
     */
    public static final Parcelable.Creator<UpgradeInfo> CREATOR =
        new ParcelableMessageNanoCreator<UpgradeInfo>(UpgradeInfo.class);
    public String versionName;
    public int versionCode;
    public String title;
    public String description;
    /**
     * Range is that of a Java int, and a negative value is sign-extended to ten bytes on the wire.
     */
    public int downloadSize;
    public String downloadUrl;
    public int displayType;
    public boolean forceUpgrade;

    public UpgradeInfo() {
        reset();
    }

    /**
     * These defaults are exactly the values writeTo leaves out, so a reset instance serializes to
     * zero bytes and parses back unchanged.
     */
    public UpgradeInfo reset() {
        this.versionName = "";
        this.versionCode = 0;
        this.title = "";
        this.description = "";
        this.downloadSize = 0;
        this.downloadUrl = "";
        this.displayType = 0;
        this.forceUpgrade = false;
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        if (this.versionName != null && !this.versionName.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(1, this.versionName);
        }
        if (this.versionCode != 0) {
            computed += CodedOutputByteBufferNano.computeInt32Size(2, this.versionCode);
        }
        if (this.title != null && !this.title.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(3, this.title);
        }
        if (this.description != null && !this.description.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(4, this.description);
        }
        if (this.downloadSize != 0) {
            computed += CodedOutputByteBufferNano.computeInt32Size(5, this.downloadSize);
        }
        if (this.downloadUrl != null && !this.downloadUrl.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(6, this.downloadUrl);
        }
        if (this.displayType != 0) {
            computed += CodedOutputByteBufferNano.computeInt32Size(7, this.displayType);
        }
        // true costs 2 bytes, tag 64 and value 1; false is omitted, so readers see it only as the
        // absence of field 8.
        if (this.forceUpgrade) {
            computed += CodedOutputByteBufferNano.computeBoolSize(8, this.forceUpgrade);
        }
        return computed;
    }

    @Override
    public UpgradeInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Fields not listed below are skipped without being kept, so re-serializing
                    // this object drops them.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10:
                    this.versionName = input.readString();
                    break;
                // Field 2 as a varint: 2 << 3 = 16.
                case 16:
                    this.versionCode = input.readInt32();
                    break;
                case 26:
                    this.title = input.readString();
                    break;
                case 34:
                    this.description = input.readString();
                    break;
                case 40:
                    this.downloadSize = input.readInt32();
                    break;
                case 50:
                    this.downloadUrl = input.readString();
                    break;
                case 56:
                    this.displayType = input.readInt32();
                    break;
                // readBool treats any non-zero varint as true.
                case 64:
                    this.forceUpgrade = input.readBool();
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Keeps the same conditions as computeSerializedSize; if one changes without the other,
        // the buffer sized from the count no longer fits what is written.
        if (this.versionName != null && !this.versionName.equals("")) {
            output.writeString(1, this.versionName);
        }
        if (this.versionCode != 0) {
            output.writeInt32(2, this.versionCode);
        }
        if (this.title != null && !this.title.equals("")) {
            output.writeString(3, this.title);
        }
        if (this.description != null && !this.description.equals("")) {
            output.writeString(4, this.description);
        }
        if (this.downloadSize != 0) {
            output.writeInt32(5, this.downloadSize);
        }
        if (this.downloadUrl != null && !this.downloadUrl.equals("")) {
            output.writeString(6, this.downloadUrl);
        }
        if (this.displayType != 0) {
            output.writeInt32(7, this.displayType);
        }
        if (this.forceUpgrade) {
            output.writeBool(8, this.forceUpgrade);
        }
        super.writeTo(output);
    }
}

/*
 * A protobuf-nano message of eleven scalar fields, numbered 1 to 11 on the wire.
 * computeSerializedSize and writeTo apply one skip rule, leaving out null or empty strings and
 * zero ints, so a field at its default takes no bytes and the size matches the bytes written.
 * mergeFrom reads the fields back by tag. CREATOR lets the message travel in an Android Parcel.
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
 * Client identity sent with every app request (clientInfo in feedback JSON).
 */
public final class DeviceInfo extends ParcelableMessageNano {
    /**
     * Android's Parcelable contract requires this public static CREATOR field; it is given the
     * class so it can make new instances.
     */
    public static final Parcelable.Creator<DeviceInfo> CREATOR =
        new ParcelableMessageNanoCreator<DeviceInfo>(DeviceInfo.class);
    public String channel;
    public String packageName;
    public String clientId;
    public String versionName;
    public int versionCode;
    public String installerPackage;
    public int clientState;
    public String adNetwork;
    public String adCampaign;
    public String adGroup;
    public int platform;

    /**
     * Starting from reset gives every string "" rather than null and every int 0, the same values
     * the serializer skips.
     */
    public DeviceInfo() {
        reset();
    }

    public DeviceInfo reset() {
        this.channel = "";
        this.packageName = "";
        this.clientId = "";
        this.versionName = "";
        this.versionCode = 0;
        this.installerPackage = "";
        this.clientState = 0;
        this.adNetwork = "";
        this.adCampaign = "";
        this.adGroup = "";
        this.platform = 0;
        // A cachedSize of -1 marks the size as not yet computed, so getCachedSize computes it
        // afresh instead of returning a size from before the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        // Each present field adds its tag plus payload size. This must match what writeTo emits,
        // because a parent message writes this size as the length prefix in front of this message.
        int computed = super.computeSerializedSize();
        if (this.channel != null && !this.channel.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(1, this.channel);
        }
        if (this.packageName != null && !this.packageName.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(2, this.packageName);
        }
        if (this.clientId != null && !this.clientId.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(3, this.clientId);
        }
        if (this.versionName != null && !this.versionName.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(4, this.versionName);
        }
        // Ints count only when non-zero; a negative int32 takes ten bytes as a varint.
        if (this.versionCode != 0) {
            computed += CodedOutputByteBufferNano.computeInt32Size(5, this.versionCode);
        }
        if (this.installerPackage != null && !this.installerPackage.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(6, this.installerPackage);
        }
        if (this.clientState != 0) {
            computed += CodedOutputByteBufferNano.computeInt32Size(7, this.clientState);
        }
        if (this.adNetwork != null && !this.adNetwork.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(8, this.adNetwork);
        }
        if (this.adCampaign != null && !this.adCampaign.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(9, this.adCampaign);
        }
        if (this.adGroup != null && !this.adGroup.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(10, this.adGroup);
        }
        if (this.platform != 0) {
            computed += CodedOutputByteBufferNano.computeInt32Size(11, this.platform);
        }
        return computed;
    }

    @Override
    public DeviceInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Reads tags until the input ends. mergeFrom does not reset first, so a field missing from
        // the input keeps the value it already had.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at the end of the input.
                case 0:
                    return this;
                default:
                    // An unknown field is skipped. parseUnknownField returns false at an end-group
                    // tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // A tag is field number times 8 plus wire type: 10 is field 1 as a
                // length-delimited string (1*8+2), 40 is field 5 as a varint (5*8+0), and 88 is
                // field 11 (11*8+0).
                case 10:
                    this.channel = input.readString();
                    break;
                case 18:
                    this.packageName = input.readString();
                    break;
                case 26:
                    this.clientId = input.readString();
                    break;
                case 34:
                    this.versionName = input.readString();
                    break;
                case 40:
                    this.versionCode = input.readInt32();
                    break;
                case 50:
                    this.installerPackage = input.readString();
                    break;
                case 56:
                    this.clientState = input.readInt32();
                    break;
                case 66:
                    this.adNetwork = input.readString();
                    break;
                case 74:
                    this.adCampaign = input.readString();
                    break;
                case 82:
                    this.adGroup = input.readString();
                    break;
                case 88:
                    this.platform = input.readInt32();
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields go out in field-number order, under exactly the conditions computeSerializedSize
        // counts.
        if (this.channel != null && !this.channel.equals("")) {
            output.writeString(1, this.channel);
        }
        if (this.packageName != null && !this.packageName.equals("")) {
            output.writeString(2, this.packageName);
        }
        if (this.clientId != null && !this.clientId.equals("")) {
            output.writeString(3, this.clientId);
        }
        if (this.versionName != null && !this.versionName.equals("")) {
            output.writeString(4, this.versionName);
        }
        if (this.versionCode != 0) {
            output.writeInt32(5, this.versionCode);
        }
        if (this.installerPackage != null && !this.installerPackage.equals("")) {
            output.writeString(6, this.installerPackage);
        }
        if (this.clientState != 0) {
            output.writeInt32(7, this.clientState);
        }
        if (this.adNetwork != null && !this.adNetwork.equals("")) {
            output.writeString(8, this.adNetwork);
        }
        if (this.adCampaign != null && !this.adCampaign.equals("")) {
            output.writeString(9, this.adCampaign);
        }
        if (this.adGroup != null && !this.adGroup.equals("")) {
            output.writeString(10, this.adGroup);
        }
        if (this.platform != 0) {
            output.writeInt32(11, this.platform);
        }
        super.writeTo(output);
    }
}

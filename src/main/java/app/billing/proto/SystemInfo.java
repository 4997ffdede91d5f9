/*
 * Packs thirteen device fields, eleven strings and two int32 codes, into a protobuf nano message.
 * reset fills the strings with empty values and the ints with zero. writeTo and
 * computeSerializedSize skip null or empty strings and zero ints under identical tests and in
 * field-number order, so the computed size matches the bytes written. mergeFrom assigns each known
 * field as its tag arrives, with a repeated field keeping its last value, and skips unknown tags.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Device values of the navi request.
 */
public final class SystemInfo extends MessageNano {
    public String imei;
    public String macAddress;
    public String androidId;
    public String fingerprint;
    public String oaid;
    public String language;
    public String model;
    public String operator;
    public String countryIso;
    public int networkType;
    public String product;
    public int sdkInt;
    public String manufacturer;

    public SystemInfo() {
        reset();
    }

    public SystemInfo reset() {
        this.imei = "";
        this.macAddress = "";
        this.androidId = "";
        this.fingerprint = "";
        this.oaid = "";
        this.language = "";
        this.model = "";
        this.operator = "";
        this.countryIso = "";
        this.networkType = 0;
        this.product = "";
        this.sdkInt = 0;
        this.manufacturer = "";
        // -1 marks the cached size as stale so it is recomputed before the next write.
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        // Each non-empty string adds its tag, a length varint and its UTF-8 bytes: language "en"
        // at field 6 counts 1 + 1 + 2 = 4 bytes. Field numbers up to 15 take a one-byte tag, which
        // covers all thirteen here.
        int computed = super.computeSerializedSize();
        if (this.imei != null && !this.imei.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(1, this.imei);
        }
        if (this.macAddress != null && !this.macAddress.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(2, this.macAddress);
        }
        if (this.androidId != null && !this.androidId.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(3, this.androidId);
        }
        if (this.fingerprint != null && !this.fingerprint.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(4, this.fingerprint);
        }
        if (this.oaid != null && !this.oaid.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(5, this.oaid);
        }
        if (this.language != null && !this.language.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(6, this.language);
        }
        if (this.model != null && !this.model.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(7, this.model);
        }
        if (this.operator != null && !this.operator.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(8, this.operator);
        }
        if (this.countryIso != null && !this.countryIso.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(9, this.countryIso);
        }
        // An int32 adds its tag and a varint: sdkInt 33 takes 1 + 1 = 2 bytes, while a negative
        // value takes a 10-byte varint.
        if (this.networkType != 0) {
            computed += CodedOutputByteBufferNano.computeInt32Size(10, this.networkType);
        }
        if (this.product != null && !this.product.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(11, this.product);
        }
        if (this.sdkInt != 0) {
            computed += CodedOutputByteBufferNano.computeInt32Size(12, this.sdkInt);
        }
        if (this.manufacturer != null && !this.manufacturer.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(13, this.manufacturer);
        }
        return computed;
    }

    @Override
    public SystemInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // String fields use tag number*8+2, from 10 for field 1 up to 106 for field 13;
            // networkType and sdkInt use the varint tags 80 and 96 (number*8+0).
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // The default case may come first because switch matching does not depend on label
                // order. Unknown fields are skipped, and a false result ends the parse.
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10:
                    this.imei = input.readString();
                    break;
                case 18:
                    this.macAddress = input.readString();
                    break;
                case 26:
                    this.androidId = input.readString();
                    break;
                case 34:
                    this.fingerprint = input.readString();
                    break;
                case 42:
                    this.oaid = input.readString();
                    break;
                case 50:
                    this.language = input.readString();
                    break;
                case 58:
                    this.model = input.readString();
                    break;
                case 66:
                    this.operator = input.readString();
                    break;
                case 74:
                    this.countryIso = input.readString();
                    break;
                case 80:
                    this.networkType = input.readInt32();
                    break;
                case 90:
                    this.product = input.readString();
                    break;
                case 96:
                    this.sdkInt = input.readInt32();
                    break;
                case 106:
                    this.manufacturer = input.readString();
                    break;
            }
        }
    }

    /**
     * Writes in field-number order under the same null, empty and zero tests as
     * computeSerializedSize; changing a test in one method and not the other makes the cached size
     * disagree with the output.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.imei != null && !this.imei.equals("")) {
            output.writeString(1, this.imei);
        }
        if (this.macAddress != null && !this.macAddress.equals("")) {
            output.writeString(2, this.macAddress);
        }
        if (this.androidId != null && !this.androidId.equals("")) {
            output.writeString(3, this.androidId);
        }
        if (this.fingerprint != null && !this.fingerprint.equals("")) {
            output.writeString(4, this.fingerprint);
        }
        if (this.oaid != null && !this.oaid.equals("")) {
            output.writeString(5, this.oaid);
        }
        if (this.language != null && !this.language.equals("")) {
            output.writeString(6, this.language);
        }
        if (this.model != null && !this.model.equals("")) {
            output.writeString(7, this.model);
        }
        if (this.operator != null && !this.operator.equals("")) {
            output.writeString(8, this.operator);
        }
        if (this.countryIso != null && !this.countryIso.equals("")) {
            output.writeString(9, this.countryIso);
        }
        if (this.networkType != 0) {
            output.writeInt32(10, this.networkType);
        }
        if (this.product != null && !this.product.equals("")) {
            output.writeString(11, this.product);
        }
        if (this.sdkInt != 0) {
            output.writeInt32(12, this.sdkInt);
        }
        if (this.manufacturer != null && !this.manufacturer.equals("")) {
            output.writeString(13, this.manufacturer);
        }
        super.writeTo(output);
    }
}

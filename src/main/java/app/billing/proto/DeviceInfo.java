/*
 * Describes an app by five strings and one int32 and serializes them with the nano protobuf
 * runtime. Unlike the other messages here it resets through reset(), and every string check tests
 * for null as well as empty, so a string field set to null is left out rather than throwing. There
 * is no emptyArray or parseFrom; decoding goes through mergeFrom on an instance, and a fresh
 * instance starts from reset() defaults.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * App identity of the navi request.
 */
public final class DeviceInfo extends MessageNano {
    public String channel;
    public String fileMd5;
    public String pkgName;
    public String signatureMd5;
    public int versionCode;
    public String versionName;

    public DeviceInfo() {
        reset();
    }

    /**
     * Returns this so it can be chained after construction; cachedSize of -1 makes the next size
     * query recompute from the fields.
     */
    public DeviceInfo reset() {
        this.channel = "";
        this.fileMd5 = "";
        this.pkgName = "";
        this.signatureMd5 = "";
        this.versionCode = 0;
        this.versionName = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        if (this.channel != null && !this.channel.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(1, this.channel);
        }
        if (this.fileMd5 != null && !this.fileMd5.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(2, this.fileMd5);
        }
        if (this.pkgName != null && !this.pkgName.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(3, this.pkgName);
        }
        if (this.signatureMd5 != null && !this.signatureMd5.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(4, this.signatureMd5);
        }
        if (this.versionCode != 0) {
            computed += CodedOutputByteBufferNano.computeInt32Size(5, this.versionCode);
        }
        if (this.versionName != null && !this.versionName.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(6, this.versionName);
        }
        return computed;
    }

    @Override
    public DeviceInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // The default label sits before the numbered cases, which does not change matching: Java
        // selects by value, so tags 10 to 50 still reach their own branches.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10:
                    this.channel = input.readString();
                    break;
                case 18:
                    this.fileMd5 = input.readString();
                    break;
                case 26:
                    this.pkgName = input.readString();
                    break;
                case 34:
                    this.signatureMd5 = input.readString();
                    break;
                // Tag 40 is field 5 as a varint (5 << 3 | 0), matching the writeInt32(5, …) in
                // writeTo.
                case 40:
                    this.versionCode = input.readInt32();
                    break;
                case 50:
                    this.versionName = input.readString();
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.channel != null && !this.channel.equals("")) {
            output.writeString(1, this.channel);
        }
        if (this.fileMd5 != null && !this.fileMd5.equals("")) {
            output.writeString(2, this.fileMd5);
        }
        if (this.pkgName != null && !this.pkgName.equals("")) {
            output.writeString(3, this.pkgName);
        }
        if (this.signatureMd5 != null && !this.signatureMd5.equals("")) {
            output.writeString(4, this.signatureMd5);
        }
        if (this.versionCode != 0) {
            output.writeInt32(5, this.versionCode);
        }
        if (this.versionName != null && !this.versionName.equals("")) {
            output.writeString(6, this.versionName);
        }
        super.writeTo(output);
    }
}

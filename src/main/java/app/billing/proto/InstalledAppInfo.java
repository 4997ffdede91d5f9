/*
 * Encodes and decodes one protobuf message with the nano runtime: a package name string in field
 * 1, an int32 version code in field 2 and a version name string in field 3. Any field still
 * holding its default value is left off the wire. For that reason writeTo and
 * computeSerializedSize test the same conditions and must be changed together.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * An installed app reported to the payment server.
 */
public final class InstalledAppInfo extends MessageNano {
    /**
     * Zero-length array created once, on first use. The field is volatile so that the
     * double-checked lock in emptyArray publishes it safely to other threads.
     */
    private static volatile InstalledAppInfo[] _emptyArray;
    public String pkgName;
    public int versionCode;
    public String versionName;

    /**
     * OrderInfo.clear uses this as the default for its items field, so every empty list there
     * shares one instance instead of allocating a new one.
     */
    public static InstalledAppInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new InstalledAppInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public InstalledAppInfo() {
        clear();
    }

    /**
     * Restores the empty defaults and sets cachedSize to -1, so the next size query recomputes
     * rather than reusing a stale length. Returns this so calls can be chained.
     */
    public InstalledAppInfo clear() {
        this.pkgName = "";
        this.versionCode = 0;
        this.versionName = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.pkgName.equals("")) {
            output.writeString(1, this.pkgName);
        }
        // A negative versionCode is still written, as a ten-byte varint, so with its tag it costs
        // eleven bytes.
        if (this.versionCode != 0) {
            output.writeInt32(2, this.versionCode);
        }
        if (!this.versionName.equals("")) {
            output.writeString(3, this.versionName);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.pkgName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.pkgName);
        }
        if (this.versionCode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.versionCode);
        }
        if (!this.versionName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.versionName);
        }
        return size;
    }

    @Override
    public InstalledAppInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is the field number shifted left three bits plus the wire type. So 10 is field
            // 1 length-delimited, 16 is field 2 varint and 26 is field 3 length-delimited. A tag
            // of 0 means the input is exhausted.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.pkgName = input.readString();
                    break;
                }
                case 16: {
                    this.versionCode = input.readInt32();
                    break;
                }
                case 26: {
                    this.versionName = input.readString();
                    break;
                }
                default:
                    // Unknown fields are skipped. parseUnknownField returns false on an end-group
                    // tag, and that ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static InstalledAppInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new InstalledAppInfo(), data);
    }
}

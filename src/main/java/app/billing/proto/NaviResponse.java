/*
 * Encodes a three-field protobuf reply: an int32 in field 1 and two byte arrays in fields 2 and 3.
 * Empty or null byte arrays are left off the wire. mergeFrom overwrites each field with the last
 * occurrence it reads.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Navi reply: status 1 and an ApiConfig in data, signed (SHA1withRSA) in signature. status is
 * always written.
 */
public final class NaviResponse extends MessageNano {
    public int status;
    /**
     * Both byte fields default to the shared empty array, which writeTo treats the same as null.
     */
    public byte[] data;
    public byte[] signature;

    public NaviResponse() {
        reset();
    }

    public static NaviResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new NaviResponse(), data);
    }

    public NaviResponse reset() {
        this.status = 0;
        this.data = WireFormatNano.EMPTY_BYTES;
        this.signature = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        // Counted unconditionally to match writeTo. With status 0 this still adds 2 bytes: one for
        // tag 8 and one for the zero varint.
        computed += CodedOutputByteBufferNano.computeInt32Size(1, this.status);
        // computeBytesSize covers the tag byte, the length varint and the bytes themselves. For
        // example, a 256-byte signature takes 1 + 2 + 256 = 259 bytes.
        if (this.data != null && this.data.length != 0) {
            computed += CodedOutputByteBufferNano.computeBytesSize(2, this.data);
        }
        if (this.signature != null && this.signature.length != 0) {
            computed += CodedOutputByteBufferNano.computeBytesSize(3, this.signature);
        }
        return computed;
    }

    @Override
    public NaviResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                // Tag 8 is field 1 as a varint. Tags 18 and 26 are fields 2 and 3,
                // length-delimited and read by readBytes.
                case 8:
                    this.status = input.readInt32();
                    break;
                case 18:
                    this.data = input.readBytes();
                    break;
                case 26:
                    this.signature = input.readBytes();
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeInt32(1, this.status);
        if (this.data != null && this.data.length != 0) {
            output.writeBytes(2, this.data);
        }
        if (this.signature != null && this.signature.length != 0) {
            output.writeBytes(3, this.signature);
        }
        super.writeTo(output);
    }
}

/*
 * Holds one string as field 1 of a protocol buffer message and converts it to and from wire bytes
 * with the nano runtime, or across a Parcel through the inherited support. computeSerializedSize
 * and writeTo must agree field for field, because the runtime sizes the output buffer from the
 * first before the second fills it.
 */
package com.zalbevan.camera.media;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

/**
 * Policy resource item (BatchRequest.requests), looked up by name.
 */
public final class Request extends ParcelableMessageNano {
    /**
     * Shared zero-length array, created once; volatile so a thread that sees it non-null also sees
     * it fully built.
     */
    private static volatile Request[] _emptyArray;
    public static final Parcelable.Creator<Request> CREATOR =
        new ParcelableMessageNanoCreator<Request>(Request.class);
    public String name;

    public static Request[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Request[0];
                }
            }
        }
        return _emptyArray;
    }

    public Request() {
        reset();
    }

    public Request reset() {
        this.name = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        // Null and empty names are skipped, so a reset message serializes to zero bytes; the name
        // abc costs 5 bytes: tag 10, length 3, then three characters.
        if (this.name != null && !this.name.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(1, this.name);
        }
        return computed;
    }

    @Override
    public Request mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Fields not matched below are skipped and not kept; a false result stops
                    // parsing at an end-group tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), the length-delimited encoding
                // writeTo uses for strings.
                case 10:
                    this.name = input.readString();
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.name != null && !this.name.equals("")) {
            output.writeString(1, this.name);
        }
        super.writeTo(output);
    }
}

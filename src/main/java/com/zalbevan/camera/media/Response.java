/*
 * Pairs a string with a 32-bit integer as protocol buffer fields 1 and 2, and moves them between
 * objects and bytes with the nano runtime or across a Parcel via the creator. Fields at their
 * defaults are omitted on output, so reading such bytes back leaves the values reset put there.
 * reset also marks the cached size stale so the runtime recomputes it.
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
 * Policy resource config (BatchRequest.responses): ad load mode per name.
 */
public final class Response extends ParcelableMessageNano {
    private static volatile Response[] _emptyArray;
    /**
     * Rebuilds a Response from its serialized bytes when read from a Parcel, so only what writeTo
     * emits survives the trip; it relies on the public no-argument constructor.
     */
    public static final Parcelable.Creator<Response> CREATOR =
        new ParcelableMessageNanoCreator<Response>(Response.class);
    public String name;
    public int loadMode;

    public static Response[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Response[0];
                }
            }
        }
        return _emptyArray;
    }

    public Response() {
        reset();
    }

    public Response reset() {
        this.name = "";
        this.loadMode = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        if (this.name != null && !this.name.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(1, this.name);
        }
        // A mode of 0 is not written; a mode of 5 adds 2 bytes, one for tag 16 and one for the
        // value, while a negative mode is sign-extended to ten value bytes.
        if (this.loadMode != 0) {
            computed += CodedOutputByteBufferNano.computeInt32Size(2, this.loadMode);
        }
        return computed;
    }

    @Override
    public Response mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 once the input is exhausted, which ends the loop.
                case 0:
                    return this;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10:
                    this.name = input.readString();
                    break;
                // Tag 16 is field 2 as a varint (2 << 3 | 0).
                case 16:
                    this.loadMode = input.readInt32();
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.name != null && !this.name.equals("")) {
            output.writeString(1, this.name);
        }
        if (this.loadMode != 0) {
            output.writeInt32(2, this.loadMode);
        }
        super.writeTo(output);
    }
}

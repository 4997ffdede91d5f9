/*
 * Combines an optional DeviceInfo (field 1), an optional SystemInfo (field 2) and an int32 count
 * (field 3) in a parcelable protobuf nano message. Nested messages are null until parsed or set,
 * and they are left out of the size and output while null. The count is always encoded. mergeFrom
 * builds each nested message on first sight and merges repeats into it.
 */
package com.zalbevan.camera.media;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

public final class SessionRecord extends ParcelableMessageNano {
    public static final Parcelable.Creator<SessionRecord> CREATOR =
        new ParcelableMessageNanoCreator<SessionRecord>(SessionRecord.class);
    public DeviceInfo primary;
    public SystemInfo secondary;
    /**
     * Field 3; encoded even when 0, so a parsed record always carries it.
     */
    public int count;

    public SessionRecord() {
        reset();
    }

   
    /**
     * Nulls the nested messages instead of resetting them, and sets cachedSize to -1 so the size
     * is recomputed.
     */
    public SessionRecord reset() {
        this.primary = null;
        this.secondary = null;
        this.count = 0;
        this.cachedSize = -1;
        return this;
    }

   
    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        if (this.primary != null) {
            computed += CodedOutputByteBufferNano.computeMessageSize(1, this.primary);
        }
        if (this.secondary != null) {
            computed += CodedOutputByteBufferNano.computeMessageSize(2, this.secondary);
        }
        // The count is added without a zero check; this matches writeTo, which also writes it
        // unconditionally.
        computed += CodedOutputByteBufferNano.computeInt32Size(3, this.count);
        return computed;
    }

    @Override
    public SessionRecord mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    // Tag 10 is field 1 with wire type 2. A repeated occurrence merges into the
                    // DeviceInfo already held rather than replacing it.
                    if (this.primary == null) {
                        this.primary = new DeviceInfo();
                    }
                    input.readMessage(this.primary);
                    break;
                case 18:
                    if (this.secondary == null) {
                        this.secondary = new SystemInfo();
                    }
                    input.readMessage(this.secondary);
                    break;
                // Tag 24 = 3<<3|0, the varint count; a later occurrence overwrites an earlier one.
                case 24:
                    this.count = input.readInt32();
                    break;
            }
        }
    }

   
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.primary != null) {
            output.writeMessage(1, this.primary);
        }
        if (this.secondary != null) {
            output.writeMessage(2, this.secondary);
        }
        output.writeInt32(3, this.count);
        super.writeTo(output);
    }
}

/*
 * Pairs an optional DeviceInfo message (field 1) with an optional SystemInfo message (field 2) in
 * a parcelable protobuf nano message. Both start as null after reset, and null means absent: the
 * size computation and writeTo both skip a null field. mergeFrom creates each nested message the
 * first time its field appears and merges any later occurrence into that same instance.
 */
package com.zalbevan.camera.media;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

public final class PairRecord extends ParcelableMessageNano {
    public static final Parcelable.Creator<PairRecord> CREATOR =
        new ParcelableMessageNanoCreator<PairRecord>(PairRecord.class);
    public DeviceInfo primary;
    public SystemInfo secondary;

    public PairRecord() {
        reset();
    }

 
    /**
     * Drops both nested messages instead of resetting them, so instances handed out earlier keep
     * their contents.
     */
    public PairRecord reset() {
        this.primary = null;
        this.secondary = null;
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
        return computed;
    }

    @Override
    public PairRecord mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    // A second field-1 entry merges into the existing DeviceInfo, so values from
                    // the earlier entry survive unless the new one overwrites them.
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
            }
        }
    }

    /**
     * Writes field 1 before field 2, under the same null checks as computeSerializedSize.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.primary != null) {
            output.writeMessage(1, this.primary);
        }
        if (this.secondary != null) {
            output.writeMessage(2, this.secondary);
        }
        super.writeTo(output);
    }
}

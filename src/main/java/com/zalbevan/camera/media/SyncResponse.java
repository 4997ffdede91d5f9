/*
 * Wraps a sync reply as a parcelable protobuf nano message: an int32 version (field 1), an
 * optional FilterData header (field 2), a list of Album groups (field 3) and an int32 total (field
 * 4). parseFrom builds a fresh instance from bytes through MessageNano.mergeFrom, which calls this
 * class's mergeFrom. Version and total are always encoded. The header is encoded only when
 * non-null, and groups only for non-null entries.
 */
package com.zalbevan.camera.media;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

public final class SyncResponse extends ParcelableMessageNano {
    public static final Parcelable.Creator<SyncResponse> CREATOR =
        new ParcelableMessageNanoCreator<SyncResponse>(SyncResponse.class);
    public int version;

    public FilterData header;

    /**
     * Non-null after reset; parsing appends each run of field-3 entries to it.
     */
    public Album[] groups;
    public int total;

    public SyncResponse() {
        reset();
    }

    /**
     * MessageNano.mergeFrom throws InvalidProtocolBufferNanoException when the bytes are not valid
     * wire format, so a caller never receives a partly parsed result from this method.
     */
    public static SyncResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SyncResponse(), data);
    }

    /**
     * Sets the header to null and the groups to Album's shared empty array, then sets cachedSize
     * to -1 so the size is recomputed.
     */
    public SyncResponse reset() {
        this.version = 0;
        this.header = null;
        this.groups = Album.emptyArray();
        this.total = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        // Version and total are counted without a zero check, matching writeTo, which always emits
        // them.
        computed += CodedOutputByteBufferNano.computeInt32Size(1, this.version);
        if (this.header != null) {
            computed += CodedOutputByteBufferNano.computeMessageSize(2, this.header);
        }
        if (this.groups != null && this.groups.length > 0) {
            for (int i = 0; i < this.groups.length; i++) {
                Album element = this.groups[i];
                if (element != null) {
                    computed += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        computed += CodedOutputByteBufferNano.computeInt32Size(4, this.total);
        return computed;
    }

    /**
     * 8 = field 1 varint, 18 = field 2 message, 26 = field 3 message and 32 = field 4 varint.
     * Unknown tags are skipped, and reading stops at tag 0 or when parseUnknownField returns false
     * on an end-group tag.
     */
    @Override
    public SyncResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                case 8:
                    this.version = input.readInt32();
                    break;
                case 18:
                    // The header is created on first sight; later field-2 entries merge into the
                    // same FilterData.
                    if (this.header == null) {
                        this.header = new FilterData();
                    }
                    input.readMessage(this.header);
                    break;
                case 26:
                    // Counts the run of consecutive tag-26 entries and grows the array once.
                    // Example: 1 group held and 2 arriving in a row give a 3-slot array, with slot
                    // 1 read in the loop and slot 2 after it.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.groups == null ? 0 : this.groups.length;
                    Album[] newArray = new Album[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.groups, 0, newArray, 0, i);
                    }
                    while (i < newArray.length - 1) {
                        newArray[i] = new Album();
                        input.readMessage(newArray[i]);
                        // Skips the next entry's tag inside the run. The final entry gets no such
                        // call, leaving the next tag for the outer loop.
                        input.readTag();
                        i++;
                    }

                    newArray[i] = new Album();
                    input.readMessage(newArray[i]);
                    this.groups = newArray;
                    break;
                case 32:
                    this.total = input.readInt32();
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeInt32(1, this.version);
        if (this.header != null) {
            output.writeMessage(2, this.header);
        }
        if (this.groups != null && this.groups.length > 0) {
            for (int i = 0; i < this.groups.length; i++) {
                Album element = this.groups[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        output.writeInt32(4, this.total);
        super.writeTo(output);
    }
}

/*
 * Holds one album record as a protobuf nano message that can also be passed through an Android
 * Parcel: a name, title, start and end integers, a label and a list of MediaItem messages. The
 * constructor calls reset, which fills every field with its default. mergeFrom reads wire-format
 * fields into the current instance. computeSerializedSize and writeTo visit the same fields under
 * the same conditions, so the byte count the library reserves matches what is written. When
 * parsing, repeated items are appended rather than replaced, so merging twice accumulates entries.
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

public final class Album extends ParcelableMessageNano {
    /**
     * Shared zero-length array returned by emptyArray; volatile so a thread that reads it as
     * non-null also sees the finished array.
     */
    private static volatile Album[] _emptyArray;
    /**
     * Lets Android rebuild an Album from a Parcel through the nano creator, which works from the
     * class object.
     */
    public static final Parcelable.Creator<Album> CREATOR =
        new ParcelableMessageNanoCreator<Album>(Album.class);
    public String name;
    public String title;
    public int start;
    public int end;
    public String label;
    /**
     * Never null after reset; it starts as the shared empty MediaItem array, and mergeFrom swaps
     * in a longer copy each time items arrive.
     */
    public MediaItem[] items;

    /**
     * Double-checked locking: the unsynchronised check keeps the usual path free of locking, and
     * the second check under the library-wide InternalNano lock stops two threads from each
     * creating an array.
     */
    public static Album[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Album[0];
                }
            }
        }
        return _emptyArray;
    }

    public Album() {
        reset();
    }

   
    /**
     * Restores every field to its proto default and sets cachedSize to -1, which marks the cached
     * serialized size as unknown so it is recomputed on the next query; returns this so calls can
     * be chained.
     */
    public Album reset() {
        this.name = "";
        this.title = "";
        this.start = 0;
        this.end = 0;
        this.label = "";
        this.items = MediaItem.emptyArray();
        this.cachedSize = -1;
        return this;
    }

  
    /**
     * Name and title are skipped when empty, but start, end and label are always counted, so they
     * appear on the wire even as zero or empty.
     */
    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        if (!this.name.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(1, this.name);
        }
        if (!this.title.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(2, this.title);
        }
        computed += CodedOutputByteBufferNano.computeInt32Size(3, this.start);
        computed += CodedOutputByteBufferNano.computeInt32Size(4, this.end);
        computed += CodedOutputByteBufferNano.computeStringSize(5, this.label);
        // Null slots add no bytes here and are likewise skipped by writeTo, so they are dropped
        // from the output.
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; i++) {
                MediaItem element = this.items[i];
                if (element != null) {
                    computed += CodedOutputByteBufferNano.computeMessageSize(6, element);
                }
            }
        }
        return computed;
    }

    /**
     * Loops until readTag returns 0 at end of input, or until parseUnknownField returns false on
     * an end-group tag; other unknown tags are skipped. A tag is the field number shifted left
     * three bits plus the wire type, e.g. 10 = 1<<3|2 for string field 1 and 24 = 3<<3|0 for
     * varint field 3. Scalars overwrite the current value.
     */
    @Override
    public Album mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    this.name = input.readString();
                    break;
                case 18:
                    this.title = input.readString();
                    break;
                case 24:
                    this.start = input.readInt32();
                    break;
                case 32:
                    this.end = input.readInt32();
                    break;
                case 42:
                    this.label = input.readString();
                    break;
                case 50:
                    // Counts the run of consecutive tag-50 entries, starting with the one just
                    // read, so the array grows once per run. Example: with 2 items held and 3 in a
                    // row on the wire, the new array has 5 slots; slots 0-1 are copied, slots 2-3
                    // are read in the loop, and slot 4 is read after it.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                    int i = this.items == null ? 0 : this.items.length;
                    MediaItem[] newArray = new MediaItem[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.items, 0, newArray, 0, i);
                    }
                    while (i < newArray.length - 1) {
                        newArray[i] = new MediaItem();
                        input.readMessage(newArray[i]);
                        // Consumes the next entry's tag. The last entry is read after the loop
                        // without this call, which leaves the following tag for the outer readTag.
                        input.readTag();
                        i++;
                    }

                    newArray[i] = new MediaItem();
                    input.readMessage(newArray[i]);
                    this.items = newArray;
                    break;
            }
        }
    }

    /**
     * Emits fields in ascending field-number order under the same conditions used by
     * computeSerializedSize.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.name.equals("")) {
            output.writeString(1, this.name);
        }
        if (!this.title.equals("")) {
            output.writeString(2, this.title);
        }
        output.writeInt32(3, this.start);
        output.writeInt32(4, this.end);
        output.writeString(5, this.label);
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; i++) {
                MediaItem element = this.items[i];
                if (element != null) {
                    output.writeMessage(6, element);
                }
            }
        }
        super.writeTo(output);
    }
}

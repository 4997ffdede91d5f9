/*
 * Describes one titled list with a position number and a repeated list of MediaItem messages, and
 * converts it to and from protobuf bytes and Parcels. FilterData keeps these in its repeated field
 * 1 and gets its default array from emptyArray; items likewise starts as MediaItem's shared empty
 * array. Parsing appends each run of field-3 entries to items, so decoding twice into one instance
 * without reset doubles the list.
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
 * Filter store shelf: a titled group of filters.
 */
public final class FilterGroup2 extends ParcelableMessageNano {
    /**
     * Zero-length array built once on first use, published through the volatile field and shared
     * by every caller.
     */
    private static volatile FilterGroup2[] _emptyArray;
    public static final Parcelable.Creator<FilterGroup2> CREATOR =
        new ParcelableMessageNanoCreator<FilterGroup2>(FilterGroup2.class);
    public String title;
    public int index;
    public MediaItem[] items;

    public static FilterGroup2[] emptyArray() {
        // The outer check avoids taking the lock once the array exists; the inner check stops two
        // threads from both creating it.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FilterGroup2[0];
                }
            }
        }
        return _emptyArray;
    }

    public FilterGroup2() {
        reset();
    }

    public FilterGroup2 reset() {
        this.title = "";
        this.index = 0;
        // items is not null after reset, but callers may still assign null, which both encoders
        // handle by writing no items.
        this.items = MediaItem.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        if (this.title != null && !this.title.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(1, this.title);
        }
        // An index of 0 is left out, so a list at position 0 and one with no index decode the same
        // way.
        if (this.index != 0) {
            computed += CodedOutputByteBufferNano.computeInt32Size(2, this.index);
        }
        if (this.items != null) {
            for (MediaItem element : this.items) {
                if (element != null) {
                    computed += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        return computed;
    }

    @Override
    public FilterGroup2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    this.title = input.readString();
                    break;
                case 16:
                    this.index = input.readInt32();
                    break;
                case 26: {
                    // For example, a run of 4 MediaItem entries into an empty items gives i = 0
                    // and a 4-slot array. Slots 0 to 2 are read in the loop, and slot 3 is read
                    // last.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.items == null ? 0 : this.items.length;
                    MediaItem[] newArray = new MediaItem[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.items, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new MediaItem();
                        input.readMessage(newArray[i]);
                        // Consumes the next field-3 tag, which getRepeatedFieldArrayLength already
                        // counted as part of this run.
                        input.readTag();
                    }
                    newArray[i] = new MediaItem();
                    input.readMessage(newArray[i]);
                    // Replaced only after the whole run parses, so an exception leaves the
                    // previous items array in place.
                    this.items = newArray;
                    break;
                }
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.title != null && !this.title.equals("")) {
            output.writeString(1, this.title);
        }
        if (this.index != 0) {
            output.writeInt32(2, this.index);
        }
        // Null slots are skipped in both size and write, so an array with a null hole encodes as
        // if the hole were not there.
        if (this.items != null) {
            for (MediaItem element : this.items) {
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        super.writeTo(output);
    }
}

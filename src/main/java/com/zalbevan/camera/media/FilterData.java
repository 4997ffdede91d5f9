/*
 * Holds a list of FilterGroup2 messages and a list of FilterCategory messages and converts them to
 * and from protobuf bytes and Parcels. Each element is written as its own field-1 or field-2
 * entry, and null elements are skipped. Parsing appends to the arrays already present, so decoding
 * twice into one instance without reset doubles both lists. reset installs the shared empty arrays
 * instead of null.
 */
package com.zalbevan.camera.media;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

/**
 * Material catalogue header: store shelves and banners.
 */
public final class FilterData extends ParcelableMessageNano {
    public static final Parcelable.Creator<FilterData> CREATOR =
        new ParcelableMessageNanoCreator<FilterData>(FilterData.class);
    public FilterGroup2[] groups;
    public FilterCategory[] categories;

    public FilterData() {
        reset();
    }

    public FilterData reset() {
        // The shared empty arrays keep both fields non-null without allocating. mergeFrom never
        // writes into them; it replaces them with new arrays.
        this.groups = FilterGroup2.emptyArray();
        this.categories = FilterCategory.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        if (this.groups != null) {
            // Each element costs its tag, a length prefix and its own size. Null slots are skipped
            // here and in writeTo alike, so the computed size matches the bytes written.
            for (FilterGroup2 element : this.groups) {
                if (element != null) {
                    computed += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        if (this.categories != null) {
            for (FilterCategory element : this.categories) {
                if (element != null) {
                    computed += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        return computed;
    }

    @Override
    public FilterData mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                case 10: {
                    // getRepeatedFieldArrayLength counts this element plus every element that
                    // follows it directly with the same tag, then rewinds the input, so
                    // arrayLength is at least 1.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.groups == null ? 0 : this.groups.length;
                    // The array grows by exactly the run length. For example, 2 groups already
                    // held plus a run of 3 gives a 5-slot array, and slots 2 to 4 are filled from
                    // input.
                    FilterGroup2[] newArray = new FilterGroup2[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.groups, 0, newArray, 0, i);
                    }
                    // In that example, slots 2 and 3 are each read and followed by readTag, which
                    // consumes the next tag 10 of the run. The loop stops at i = 4, and slot 4 is
                    // read without readTag, so the outer loop's readTag reads whatever follows the
                    // run.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new FilterGroup2();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new FilterGroup2();
                    input.readMessage(newArray[i]);
                    // Assigned only after every element has parsed, so if readMessage throws,
                    // groups still holds the old array.
                    this.groups = newArray;
                    break;
                }
                case 18: {
                    // Same run counting for tag 18, field 2. Interleaved tags 10 and 18 just form
                    // several shorter runs, each appended in turn.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = this.categories == null ? 0 : this.categories.length;
                    FilterCategory[] newArray = new FilterCategory[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.categories, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new FilterCategory();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new FilterCategory();
                    input.readMessage(newArray[i]);
                    this.categories = newArray;
                    break;
                }
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.groups != null) {
            for (FilterGroup2 element : this.groups) {
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (this.categories != null) {
            for (FilterCategory element : this.categories) {
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }
}

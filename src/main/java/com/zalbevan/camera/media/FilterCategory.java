/*
 * Holds an id and a thumbnail address for one store entry and converts it to protobuf bytes or a
 * Parcel. FilterData.reset uses emptyArray as the default for its repeated entries, so that list
 * is not null after reset. Empty strings are left out of the encoding, so an entry with both
 * fields blank encodes to zero bytes.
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
 * Filter store banner.
 */
public final class FilterCategory extends ParcelableMessageNano {
    /**
     * Created on first use and published through a volatile field so other threads see the
     * finished array. One instance is shared by all callers.
     */
    private static volatile FilterCategory[] _emptyArray;
    public static final Parcelable.Creator<FilterCategory> CREATOR =
        new ParcelableMessageNanoCreator<FilterCategory>(FilterCategory.class);
    public String id;
    public String thumbnailUrl;

    public static FilterCategory[] emptyArray() {
        // Double-checked locking: the outer check skips the lock once the array exists, and the
        // inner check stops two threads from both allocating it.
        if (_emptyArray == null) {
            // Locks on the library's shared lazy-init monitor, not on a lock owned by this class.
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FilterCategory[0];
                }
            }
        }
        return _emptyArray;
    }

    public FilterCategory() {
        reset();
    }

    public FilterCategory reset() {
        this.id = "";
        this.thumbnailUrl = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        // Null and "" both mean absent: the field is left out either way and decodes as "".
        if (this.id != null && !this.id.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(1, this.id);
        }
        if (this.thumbnailUrl != null && !this.thumbnailUrl.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(2, this.thumbnailUrl);
        }
        return computed;
    }

    @Override
    public FilterCategory mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                // Tags 10 and 18 are fields 1 and 2 with length-delimited wire type. If field 1
                // appears more than once, the last value wins.
                case 10:
                    this.id = input.readString();
                    break;
                case 18:
                    this.thumbnailUrl = input.readString();
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.id != null && !this.id.equals("")) {
            output.writeString(1, this.id);
        }
        if (this.thumbnailUrl != null && !this.thumbnailUrl.equals("")) {
            output.writeString(2, this.thumbnailUrl);
        }
        super.writeTo(output);
    }
}

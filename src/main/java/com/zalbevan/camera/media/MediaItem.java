/*
 * Describes one media item as a parcelable protobuf nano message: sixteen fields of strings, int32
 * values and booleans. reset sets strings to empty, numbers to 0 and flags to false. mergeFrom
 * overwrites one field per recognised tag. computeSerializedSize and writeTo apply identical
 * per-field conditions in field order 1 to 16. Most fields are omitted when they hold their
 * default; checksum, createdAt and rotation are always written.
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

public final class MediaItem extends ParcelableMessageNano {
    /**
     * Shared zero-length array handed out by emptyArray, used by Album as its default items list.
     */
    private static volatile MediaItem[] _emptyArray;
    public static final Parcelable.Creator<MediaItem> CREATOR =
        new ParcelableMessageNanoCreator<MediaItem>(MediaItem.class);
    public String name;
    
    public String path;
    
    public String mimeType;

    public String thumbnailPath;
    public String description;
    public String checksum;
    public int width;
    public int height;
    public String author;
    public int duration;
    public int createdAt;

    /**
     * Field 12. Inside mergeFrom, a local variable with the same name hides it, so that method
     * reaches it only through this.tag.
     */
    public String tag;
    public int rotation;
    public int orientation;
    public boolean favorite;
    public boolean hidden;

    /**
     * Lazily creates the shared empty array under InternalNano's lock; the second null check keeps
     * racing threads from creating two arrays.
     */
    public static MediaItem[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MediaItem[0];
                }
            }
        }
        return _emptyArray;
    }

    public MediaItem() {
        reset();
    }

    /**
     * Gives every field its default and sets cachedSize to -1 so the serialized size is recomputed
     * before its next use.
     */
    public MediaItem reset() {
        this.name = "";
        this.path = "";
        this.mimeType = "";
        this.thumbnailPath = "";
        this.description = "";
        this.checksum = "";
        this.width = 0;
        this.height = 0;
        this.author = "";
        this.duration = 0;
        this.createdAt = 0;
        this.tag = "";
        this.rotation = 0;
        this.orientation = 0;
        this.favorite = false;
        this.hidden = false;
        this.cachedSize = -1;
        return this;
    }

    /**
     * Sums encoded sizes in the same order and under the same conditions as writeTo. Checksum
     * (field 6), createdAt (11) and rotation (13) are always counted, even when empty or zero.
     * Other strings count only when non-empty, other ints only when non-zero, and booleans only
     * when true.
     */
    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        if (!this.name.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(1, this.name);
        }
        if (!this.path.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(2, this.path);
        }
        if (!this.mimeType.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(3, this.mimeType);
        }
        if (!this.thumbnailPath.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(4, this.thumbnailPath);
        }
        if (!this.description.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(5, this.description);
        }
        computed += CodedOutputByteBufferNano.computeStringSize(6, this.checksum);
        if (this.width != 0) {
            computed += CodedOutputByteBufferNano.computeInt32Size(7, this.width);
        }
        if (this.height != 0) {
            computed += CodedOutputByteBufferNano.computeInt32Size(8, this.height);
        }
        if (!this.author.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(9, this.author);
        }
        if (this.duration != 0) {
            computed += CodedOutputByteBufferNano.computeInt32Size(10, this.duration);
        }
        computed += CodedOutputByteBufferNano.computeInt32Size(11, this.createdAt);
        if (!this.tag.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(12, this.tag);
        }
        computed += CodedOutputByteBufferNano.computeInt32Size(13, this.rotation);
        if (this.orientation != 0) {
            computed += CodedOutputByteBufferNano.computeInt32Size(14, this.orientation);
        }
        // A false flag adds nothing, so a reader that sees the field missing gets false from
        // reset.
        if (this.favorite) {
            computed += CodedOutputByteBufferNano.computeBoolSize(15, this.favorite);
        }
        if (this.hidden) {
            computed += CodedOutputByteBufferNano.computeBoolSize(16, this.hidden);
        }
        return computed;
    }

    /**
     * Each recognised tag overwrites its field, so if a field appears twice the later value wins.
     * Tags encode field<<3|wiretype: 56 = 7<<3|0 is width, and 128 = 16<<3|0 is hidden, whose tag
     * takes two varint bytes. Reading ends at tag 0 or when parseUnknownField returns false on an
     * end-group tag.
     */
    @Override
    public MediaItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // This local hides the tag field for the rest of the method.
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
                    this.path = input.readString();
                    break;
                case 26:
                    this.mimeType = input.readString();
                    break;
                case 34:
                    this.thumbnailPath = input.readString();
                    break;
                case 42:
                    this.description = input.readString();
                    break;
                case 50:
                    this.checksum = input.readString();
                    break;
                case 56:
                    this.width = input.readInt32();
                    break;
                case 64:
                    this.height = input.readInt32();
                    break;
                case 74:
                    this.author = input.readString();
                    break;
                case 80:
                    this.duration = input.readInt32();
                    break;
                case 88:
                    this.createdAt = input.readInt32();
                    break;
                // Assigns the field explicitly through this because the bare name refers to the
                // local tag here.
                case 98:
                    this.tag = input.readString();
                    break;
                case 104:
                    this.rotation = input.readInt32();
                    break;
                case 112:
                    this.orientation = input.readInt32();
                    break;
                // readBool treats any non-zero varint as true.
                case 120:
                    this.favorite = input.readBool();
                    break;
                case 128:
                    this.hidden = input.readBool();
                    break;
            }
        }
    }

    /**
     * Field order and skip rules must stay in step with computeSerializedSize, or the size
     * reserved for this message would not match the bytes written.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.name.equals("")) {
            output.writeString(1, this.name);
        }
        if (!this.path.equals("")) {
            output.writeString(2, this.path);
        }
        if (!this.mimeType.equals("")) {
            output.writeString(3, this.mimeType);
        }
        if (!this.thumbnailPath.equals("")) {
            output.writeString(4, this.thumbnailPath);
        }
        if (!this.description.equals("")) {
            output.writeString(5, this.description);
        }
        // Written even when empty, so a parsed item always carries field 6.
        output.writeString(6, this.checksum);
        if (this.width != 0) {
            output.writeInt32(7, this.width);
        }
        if (this.height != 0) {
            output.writeInt32(8, this.height);
        }
        if (!this.author.equals("")) {
            output.writeString(9, this.author);
        }
        if (this.duration != 0) {
            output.writeInt32(10, this.duration);
        }
        output.writeInt32(11, this.createdAt);
        if (!this.tag.equals("")) {
            output.writeString(12, this.tag);
        }
        output.writeInt32(13, this.rotation);
        if (this.orientation != 0) {
            output.writeInt32(14, this.orientation);
        }
        if (this.favorite) {
            output.writeBool(15, this.favorite);
        }
        if (this.hidden) {
            output.writeBool(16, this.hidden);
        }
        super.writeTo(output);
    }
}

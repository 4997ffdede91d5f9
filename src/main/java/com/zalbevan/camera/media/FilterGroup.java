/*
 * Holds one record with an id, a resource address, an expiry value and a link, and encodes it for
 * protobuf bytes and Parcels. Each field is left out when it holds its zero value ("" for strings,
 * 0 for expireTime), so a default record encodes to nothing and decodes back to the same defaults.
 * FilterResponse carries one of these records as its data field.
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
 * Promotion: an image at resourceUrl shown until expireTime (seconds), opening link.
 */
public final class FilterGroup extends ParcelableMessageNano {
    public static final Parcelable.Creator<FilterGroup> CREATOR =
        new ParcelableMessageNanoCreator<FilterGroup>(FilterGroup.class);
    public String id;
    public String resourceUrl;
    /**
     * Only zero counts as unset. A negative value is still written, as a ten-byte varint.
     */
    public long expireTime;
    public String link;

    public FilterGroup() {
        reset();
    }

    public FilterGroup reset() {
        this.id = "";
        this.resourceUrl = "";
        this.expireTime = 0L;
        this.link = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        if (this.id != null && !this.id.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(1, this.id);
        }
        if (this.resourceUrl != null && !this.resourceUrl.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(2, this.resourceUrl);
        }
        // On the wire, an expireTime of 0 cannot be told apart from an absent field; a reader gets
        // 0 in both cases.
        if (this.expireTime != 0) {
            computed += CodedOutputByteBufferNano.computeInt64Size(3, this.expireTime);
        }
        if (this.link != null && !this.link.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(4, this.link);
        }
        return computed;
    }

    @Override
    public FilterGroup mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unrecognised fields are skipped and not kept; a false return ends the parse
                    // with the fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10:
                    this.id = input.readString();
                    break;
                case 18:
                    this.resourceUrl = input.readString();
                    break;
                // Tag 24 is field 3 as a varint ((3 << 3) | 0), while tags 10, 18 and 34 are
                // fields 1, 2 and 4 as length-delimited strings.
                case 24:
                    this.expireTime = input.readInt64();
                    break;
                case 34:
                    this.link = input.readString();
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The conditions here must stay identical to those in computeSerializedSize. When this
        // record is nested in FilterResponse, the cached size from that method becomes the length
        // prefix written before these bytes.
        if (this.id != null && !this.id.equals("")) {
            output.writeString(1, this.id);
        }
        if (this.resourceUrl != null && !this.resourceUrl.equals("")) {
            output.writeString(2, this.resourceUrl);
        }
        if (this.expireTime != 0) {
            output.writeInt64(3, this.expireTime);
        }
        if (this.link != null && !this.link.equals("")) {
            output.writeString(4, this.link);
        }
        super.writeTo(output);
    }
}

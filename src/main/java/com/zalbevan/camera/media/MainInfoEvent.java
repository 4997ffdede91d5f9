/*
 * Bundles nested UserStatus and VipInfo messages with two flags and encodes them as protobuf bytes
 * or a Parcel. The nested messages are written only when non-null; the two flags are written every
 * time. isDefault takes no part in encoding, decoding or reset, so a copy rebuilt from bytes, such
 * as one created from a Parcel, always has it false.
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
 * Main info of this device; also the EventBus event posted when it is saved.
 * isDefault is local only: it marks the stand-in used before any reply was saved. premium and
 * disabled are always written, so the reply is never empty.
 */
public final class MainInfoEvent extends ParcelableMessageNano {
    public static final Parcelable.Creator<MainInfoEvent> CREATOR =
        new ParcelableMessageNanoCreator<MainInfoEvent>(MainInfoEvent.class);
    public UserStatus info;
    public VipInfo vipInfo;
    public boolean premium;
    public boolean disabled;
    /**
     * Has no wire number; callers set it, and none of the methods here read or write it.
     */
    public boolean isDefault;

    public MainInfoEvent() {
        reset();
    }

    /**
     * isDefault is left as it is; only the four wire fields return to their defaults.
     */
    public MainInfoEvent reset() {
        this.info = null;
        this.vipInfo = null;
        this.premium = false;
        this.disabled = false;
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        if (this.info != null) {
            computed += CodedOutputByteBufferNano.computeMessageSize(1, this.info);
        }
        if (this.vipInfo != null) {
            computed += CodedOutputByteBufferNano.computeMessageSize(2, this.vipInfo);
        }
        // Each flag takes two bytes (tag and value) whether true or false, so the flags add four
        // bytes to every encoding.
        computed += CodedOutputByteBufferNano.computeBoolSize(3, this.premium);
        computed += CodedOutputByteBufferNano.computeBoolSize(4, this.disabled);
        return computed;
    }

    @Override
    public MainInfoEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                // Reusing an existing UserStatus makes a repeated field-1 entry merge into it
                // instead of replacing it; VipInfo below works the same way.
                case 10:
                    if (this.info == null) {
                        this.info = new UserStatus();
                    }
                    input.readMessage(this.info);
                    break;
                case 18:
                    if (this.vipInfo == null) {
                        this.vipInfo = new VipInfo();
                    }
                    input.readMessage(this.vipInfo);
                    break;
                // Tags 24 and 32 are fields 3 and 4 as varints; any nonzero value reads as true.
                case 24:
                    this.premium = input.readBool();
                    break;
                case 32:
                    this.disabled = input.readBool();
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.info != null) {
            output.writeMessage(1, this.info);
        }
        if (this.vipInfo != null) {
            output.writeMessage(2, this.vipInfo);
        }
        output.writeBool(3, this.premium);
        output.writeBool(4, this.disabled);
        super.writeTo(output);
    }
}

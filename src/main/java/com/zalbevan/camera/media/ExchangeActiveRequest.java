/*
 * A protobuf-nano request made of two nested messages and one string, as fields 1 to 3. A null
 * nested message is left off the wire. When the request is read back, each nested message is
 * created the first time its tag appears, and the bytes are merged into it. The size and write
 * rules match field for field.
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
 * Exchange-code activation request; adjustId carries the code the user typed.
 */
public final class ExchangeActiveRequest extends ParcelableMessageNano {
    public static final Parcelable.Creator<ExchangeActiveRequest> CREATOR =
        new ParcelableMessageNanoCreator<ExchangeActiveRequest>(ExchangeActiveRequest.class);
    /**
     * null means the field is absent; reset clears both nested messages back to null.
     */
    public DeviceInfo deviceInfo;
    public SystemInfo systemInfo;
    public String adjustId;

    public ExchangeActiveRequest() {
        reset();
    }

    public ExchangeActiveRequest reset() {
        this.deviceInfo = null;
        this.systemInfo = null;
        // An empty adjustId counts as unset and is neither counted nor written.
        this.adjustId = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        // computeMessageSize covers the tag, the length prefix and the nested message's own
        // computed size.
        if (this.deviceInfo != null) {
            computed += CodedOutputByteBufferNano.computeMessageSize(1, this.deviceInfo);
        }
        if (this.systemInfo != null) {
            computed += CodedOutputByteBufferNano.computeMessageSize(2, this.systemInfo);
        }
        if (this.adjustId != null && !this.adjustId.equals("")) {
            computed += CodedOutputByteBufferNano.computeStringSize(3, this.adjustId);
        }
        return computed;
    }

    @Override
    public ExchangeActiveRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                // 10 and 18 are fields 1 and 2, both length-delimited (1*8+2 and 2*8+2); 26 is
                // field 3, the string.
                case 10:
                    // Created only on first sight, so a second tag 10 merges into the same
                    // DeviceInfo rather than replacing it.
                    if (this.deviceInfo == null) {
                        this.deviceInfo = new DeviceInfo();
                    }
                    input.readMessage(this.deviceInfo);
                    break;
                case 18:
                    if (this.systemInfo == null) {
                        this.systemInfo = new SystemInfo();
                    }
                    input.readMessage(this.systemInfo);
                    break;
                case 26:
                    this.adjustId = input.readString();
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.deviceInfo != null) {
            // writeMessage writes the tag, then the nested message's size, then its bytes, so
            // DeviceInfo's computed size has to agree with what its writeTo emits.
            output.writeMessage(1, this.deviceInfo);
        }
        if (this.systemInfo != null) {
            output.writeMessage(2, this.systemInfo);
        }
        if (this.adjustId != null && !this.adjustId.equals("")) {
            output.writeString(3, this.adjustId);
        }
        super.writeTo(output);
    }
}

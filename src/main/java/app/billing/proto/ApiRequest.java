/*
 * Pairs an optional DeviceInfo, field 1, with an optional SystemInfo, field 2. A null submessage
 * is neither counted nor written, and parsing creates each one only when its tag arrives.
 */
package app.billing.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Navi request.
 */
public final class ApiRequest extends MessageNano {
    public DeviceInfo deviceInfo;
    public SystemInfo systemInfo;

    public ApiRequest() {
        reset();
    }

    /**
     * Sets both submessages to null and marks the cached size unknown; the constructor runs it so
     * a new request starts empty.
     */
    public ApiRequest reset() {
        this.deviceInfo = null;
        this.systemInfo = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        if (this.deviceInfo != null) {
            computed += CodedOutputByteBufferNano.computeMessageSize(1, this.deviceInfo);
        }
        if (this.systemInfo != null) {
            computed += CodedOutputByteBufferNano.computeMessageSize(2, this.systemInfo);
        }
        return computed;
    }

    @Override
    public ApiRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                // Tag 10 is field 1 as a length-delimited message; a second occurrence reads into
                // the existing DeviceInfo, merging with it instead of replacing it.
                case 10:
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
            }
        }
    }

    /**
     * Writes device then system in field-number order; computeSerializedSize must count the same
     * two messages under the same null checks.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.deviceInfo != null) {
            output.writeMessage(1, this.deviceInfo);
        }
        if (this.systemInfo != null) {
            output.writeMessage(2, this.systemInfo);
        }
        super.writeTo(output);
    }
}

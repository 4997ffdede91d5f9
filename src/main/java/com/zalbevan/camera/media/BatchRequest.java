/*
 * Carries two lists of nested messages as a parcelable protobuf nano message: Request entries
 * under field 1 and Response entries under field 2. reset gives both lists the shared empty arrays
 * of their element types. mergeFrom appends each run of consecutive same-field entries to the
 * matching array. computeSerializedSize and writeTo walk both lists in the same order and skip
 * null slots, so the computed size matches the bytes written.
 */
package com.zalbevan.camera.media;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

public final class BatchRequest extends ParcelableMessageNano {
    public static final Parcelable.Creator<BatchRequest> CREATOR =
        new ParcelableMessageNanoCreator<BatchRequest>(BatchRequest.class);
    /**
     * Both arrays are non-null after reset, and parsing only ever lengthens them.
     */
    public Request[] requests;
    public Response[] responses;

    public BatchRequest() {
        reset();
    }

   
    /**
     * Replaces both arrays with the shared empty ones instead of clearing them in place, so arrays
     * obtained earlier keep their contents; -1 marks the cached size as unknown.
     */
    public BatchRequest reset() {
        this.requests = Request.emptyArray();
        this.responses = Response.emptyArray();
        this.cachedSize = -1;
        return this;
    }

   
    /**
     * Each non-null request adds the size of a length-delimited field 1, and each non-null
     * response adds one for field 2; a null or empty array adds nothing.
     */
    @Override
    protected int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        if (this.requests != null && this.requests.length > 0) {
            for (int i = 0; i < this.requests.length; i++) {
                Request element = this.requests[i];
                if (element != null) {
                    computed += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        if (this.responses != null && this.responses.length > 0) {
            for (int i = 0; i < this.responses.length; i++) {
                Response element = this.responses[i];
                if (element != null) {
                    computed += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        return computed;
    }

    /**
     * Tags 10 and 18 are fields 1 and 2 with wire type 2 (length-delimited). Any other tag is
     * skipped, and reading stops at end of input (tag 0) or at an end-group tag.
     */
    @Override
    public BatchRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    // Sizes the new array for the whole run of consecutive tag-10 entries at once.
                    // For a single entry and an empty array, the array has one slot; the loop
                    // never runs, and that slot is filled after it.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.requests == null ? 0 : this.requests.length;
                    Request[] newArray = new Request[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.requests, 0, newArray, 0, i);
                    }
                    while (i < newArray.length - 1) {
                        newArray[i] = new Request();
                        input.readMessage(newArray[i]);
                        // Moves past the tag of the next entry in the run. This is skipped for the
                        // last entry, so the outer loop reads whatever tag follows.
                        input.readTag();
                        i++;
                    }

                    newArray[i] = new Request();
                    input.readMessage(newArray[i]);
                    // The field is assigned only after every entry is read, so if readMessage
                    // throws partway, requests still holds the previous array.
                    this.requests = newArray;
                    break;
                case 18:
                    // Same steps for responses.
                    int newResponseCount = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int responseIndex = this.responses == null ? 0 : this.responses.length;
                    Response[] newResponses = new Response[responseIndex + newResponseCount];
                    if (responseIndex != 0) {
                        System.arraycopy(this.responses, 0, newResponses, 0, responseIndex);
                    }
                    while (responseIndex < newResponses.length - 1) {
                        newResponses[responseIndex] = new Response();
                        input.readMessage(newResponses[responseIndex]);
                        input.readTag();
                        responseIndex++;
                    }

                    newResponses[responseIndex] = new Response();
                    input.readMessage(newResponses[responseIndex]);
                    this.responses = newResponses;
                    break;
            }
        }
    }

  
    /**
     * Requests are written before responses, matching field-number order and the order used by
     * computeSerializedSize.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.requests != null && this.requests.length > 0) {
            for (int i = 0; i < this.requests.length; i++) {
                Request element = this.requests[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (this.responses != null && this.responses.length > 0) {
            for (int i = 0; i < this.responses.length; i++) {
                Response element = this.responses[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }
}

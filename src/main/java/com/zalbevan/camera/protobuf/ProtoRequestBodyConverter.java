/*
 * Serializes a nano protobuf message to bytes, passes them through PayloadCodec.encrypt with the
 * configured factor, and sends the result as an application/x-protobuf body.
 */
package com.zalbevan.camera.protobuf;

import com.google.protobuf.nano.MessageNano;
import com.zalbevan.camera.codec.PayloadCodec;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

import java.io.IOException;

final class ProtoRequestBodyConverter<T extends MessageNano> implements Converter<T, RequestBody> {
    private static final MediaType mediaType = MediaType.parse("application/x-protobuf");
    private final double factor;

    public ProtoRequestBodyConverter(double factor) {
        this.factor = factor;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        byte[] data = MessageNano.toByteArray(value);
        // The body holds the codec output rather than plain protobuf, so the receiver must decode
        // it with the matching factor.
        byte[] encrypt = PayloadCodec.encrypt(data, factor);
        return RequestBody.create(mediaType, encrypt);
    }
}

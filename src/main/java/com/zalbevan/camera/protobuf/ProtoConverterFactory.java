/*
 * Retrofit converter factory that handles only protobuf nano message classes, encoding requests
 * and decoding responses through PayloadCodec with the factors it is given. For any other type,
 * parameterized types included, each method returns null, which tells Retrofit to try the next
 * registered factory. Request converters get the request factor and response converters get the
 * response factor.
 */
package com.zalbevan.camera.protobuf;

import com.google.protobuf.nano.MessageNano;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class ProtoConverterFactory extends Converter.Factory {
    private final double requestFactor;
    private final double responseFactor;

    public ProtoConverterFactory(double requestFactor, double response) {
        this.requestFactor = requestFactor;
        this.responseFactor = response;
    }

    public static ProtoConverterFactory create(double requestFactor, double responseFactor) {
        return new ProtoConverterFactory(requestFactor, responseFactor);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (!(type instanceof Class)) {
            return null;
        }

        if (!MessageNano.class.isAssignableFrom((Class<?>) type)) {
            return null;
        }
        return new ProtoRequestBodyConverter<>(requestFactor);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (!(type instanceof Class)) {
            return null;
        }

        if (!MessageNano.class.isAssignableFrom((Class<?>) type)) {
            return null;
        }
        // The unchecked cast is backed by the isAssignableFrom check above.
        return new ProtoResponseBodyConverter<MessageNano>((Class<MessageNano>) type, responseFactor);
    }

}

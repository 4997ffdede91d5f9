package com.zalbevan.camera.protobuf;

import com.google.protobuf.nano.MessageNano;
import com.zalbevan.camera.codec.PayloadCodec;

import f.a0;
import f.f0;

import i.h_2;

import java.io.IOException;

final class ProtoRequestBodyConverter<T extends MessageNano> implements h_2<T, f0> {
    private static final a0 mediaType = a0.f("application/x-protobuf");
    private final double factor;

    public ProtoRequestBodyConverter(double factor) {
        this.factor = factor;
    }

    /**
     * Serialises first, then encodes with the factor. The declared media type stays protobuf even
     * though the bytes are encoded.
     */
    @Override
    public f0 convert(T value) throws IOException {
        byte[] data = MessageNano.toByteArray(value);
        byte[] encrypt = PayloadCodec.encrypt(data, factor);
        return f0.c(mediaType, encrypt);
    }
}

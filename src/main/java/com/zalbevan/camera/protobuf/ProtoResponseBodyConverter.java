/*
 * Turns a response body into a nano protobuf message. It creates an empty instance of the target
 * class, reads the whole body into memory, decodes it with PayloadCodec.decrypt using the
 * configured factor, and merges the bytes into the instance. The body is closed in every case, and
 * a parse failure is rethrown as an unchecked exception.
 */
package com.zalbevan.camera.protobuf;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.zalbevan.camera.codec.PayloadCodec;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class ProtoResponseBodyConverter<T extends MessageNano> implements Converter<ResponseBody, T> {
    private final Class<T> messageClass;
    private double factor;

    ProtoResponseBodyConverter(Class<T> messageClass, double factor) {
        this.messageClass = messageClass;
        this.factor = factor;
    }

    private T newMessage() {
        try {
            // The target class needs an accessible no-argument constructor; failures become
            // unchecked exceptions.
            return messageClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Nanoproto instantiation failed", e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
    private byte[] readAll(InputStream in) throws IOException {
        byte[] block = new byte[1024];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            // Reads in chunks of up to 1024 bytes until the stream returns -1. For example, a
            // 2500-byte body takes at least three reads plus the final -1.
            int count = in.read(block);
            if (count == -1) {
                break;
            }
            out.write(block, 0, count);
        }
        return out.toByteArray();
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            T message = newMessage();
            byte[] payloadData = readAll(value.byteStream());
            byte[] data = PayloadCodec.decrypt(payloadData, factor);
            return (T) MessageNano.mergeFrom(message, data);
        } catch (InvalidProtocolBufferNanoException e) {
            throw new RuntimeException(e);
        } finally {
            value.close();
        }
    }
}

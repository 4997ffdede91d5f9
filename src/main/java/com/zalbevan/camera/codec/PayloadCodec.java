/*
 * Turns bytes into encrypted text form and back: encrypt deflates, Base64-encodes and passes the
 * text to StringCipher, and decrypt reverses these steps. Both derive the key from the hex form of
 * the double's bit pattern, so the same double must be used in both directions.
 */
package com.zalbevan.camera.codec;

import java.io.IOException;

public class PayloadCodec {
    public static byte[] decrypt(byte[] data, double key) throws IOException {
        StringCipher cipher = new StringCipher();
        cipher.setKey(cipher.deriveKey(Long.toHexString(Double.doubleToLongBits(key))));
        String jsonBinary = cipher.decrypt(data);
        return Compressor.inflate(Base64Codec.decode(jsonBinary));
    }

    public static byte[] encrypt(byte[] data, double key) throws IOException {
        StringCipher cipher = new StringCipher();
        cipher.setKey(cipher.deriveKey(Long.toHexString(Double.doubleToLongBits(key))));
        byte[] deflated = Compressor.deflate(data);
        return cipher.encrypt(Base64Codec.encode(deflated));
    }
}

/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode. deriveKey turns key text into a 16-byte
 * MD5 digest used as an AES-128 key, and setKey must be called with it before encrypt or decrypt.
 * encrypt draws a new random IV on each call and puts it before the cipher text; decrypt splits
 * that same layout apart.
 */
package com.zalbevan.camera.codec;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES text cipher of the payload wire encoding: AES/CBC/PKCS5Padding, the 16-byte IV in front of
 * the cipher text. The key is the MD5 of the key text both sides derive from the same double.
 */
public class StringCipher {
    private SecretKeySpec key;

    public SecretKeySpec deriveKey(String keyText) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(keyText.getBytes(StandardCharsets.UTF_8));
            return new SecretKeySpec(digest, "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setKey(SecretKeySpec key) {
        this.key = key;
    }

    public byte[] encrypt(String text) throws IOException {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // Output length is 16 plus the padded body; a 5-byte text pads to one 16-byte block,
            // so the output is 32 bytes.
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public String decrypt(byte[] data) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The first 16 bytes are taken as the IV and the rest as cipher text. A wrong key or
            // damaged data usually fails the padding check, which surfaces as IOException.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}

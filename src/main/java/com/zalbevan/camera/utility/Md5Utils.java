/*
 * Computes MD5 digests of a file or a byte array and renders them as uppercase hex, two characters
 * per byte. Both public methods return null on any failure, such as an unreadable file or a
 * missing algorithm.
 */
package com.zalbevan.camera.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {
    private static final char[] HEX_CHARS =
            {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

    private static void appendHex(byte b, StringBuffer sb) {
        // The high nibble picks the first character and the low nibble the second: byte 0x3C gives
        // '3' then 'C'; masking first keeps negative bytes in range.
        char c0 = HEX_CHARS[(b & 0xf0) >> 4];
        char c1 = HEX_CHARS[b & 0x0f];
        sb.append(c0);
        sb.append(c1);
    }

    private static String toHex(byte[] digest) {
        return toHexRange(digest, 0, digest.length);
    }

    private static String toHexRange(byte[]digest, int offset, int len) {
        StringBuffer sb = new StringBuffer(len*2);
        for (int k = offset, e = k+len; k<e; ++k)
            appendHex(digest[k], sb);
        return sb.toString();
    }

    public static String fileMd5(File file){
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            final InputStream in = new FileInputStream(file);
            final byte[] block = new byte[8192];
            int pos;
            try {
                // Stops at a read of 0 or -1; the stream is closed in finally even when reading
                // throws.
                while ((pos = in.read(block)) > 0) {
                    digest.update(block, 0, pos);
                }
            } finally {
                in.close();
            }
            return toHex(digest.digest());
        } catch (Throwable ex) {
            return null;
        }
    }

    public static String bytesMd5(byte[] buff){
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(buff);
            return toHex(digest.digest());
        } catch (Throwable ex) {
            return null;
        }
    }
}

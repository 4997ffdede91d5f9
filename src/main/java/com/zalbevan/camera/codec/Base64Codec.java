/*
 * Converts between bytes and standard padded Base64 text using two lookup tables built once in the
 * static block. ENCODE_TABLE maps a 6-bit value to its character, and DECODE_TABLE maps an ASCII
 * character back to that value, with -1 for characters outside the alphabet. Decoding strips
 * trailing '=' and then works in groups of four characters. Encoding works in groups of three
 * bytes and pads the last group with '='.
 */
package com.zalbevan.camera.codec;

public class Base64Codec {
    /**
     * Indexed by character code 0 to 127. Every entry starts at -1, and the second loop overwrites
     * the 64 alphabet characters with their positions.
     */
    private static final byte[] DECODE_TABLE;
    private static final char[] ENCODE_TABLE = new char[64];

    static {
        // Fills the 64-entry alphabet in order: uppercase letters, lowercase letters, digits, then
        // '+' and '/'.
        int i;
        int chari = 0;
        for (i = 65; i <= 90; i++) {
            ENCODE_TABLE[chari] = (char) i;
            chari++;
        }
        i = 97;
        while (i <= 122) {
            ENCODE_TABLE[chari] = (char) i;
            i++;
            chari++;
        }
        i = 48;
        while (i <= 57) {
            ENCODE_TABLE[chari] = (char) i;
            i++;
            chari++;
        }
        ENCODE_TABLE[chari] = '+';
        ENCODE_TABLE[chari + 1] = '/';
        DECODE_TABLE = new byte[128];
        for (i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = (byte) -1;
        }
        for (i = 0; i < 64; i++) {
            DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
        }
    }

    public static byte[] decode(String s) {
        return decode(s.toCharArray());
    }

    public static byte[] decode(char[] base64Data) {
        return decodeChars(base64Data, 0, base64Data.length);
    }

    public static byte[] decodeChars(char[] base64Data, int offset, int len) {
        // This check runs before padding is stripped, so unpadded input such as "TWE" is rejected
        // even though it could be decoded.
        if (len % 4 != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }
        while (len > 0 && base64Data[(offset + len) - 1] == '=') {
            len--;
        }
        // Output size once padding is removed. For "TWE=", len drops from 4 to 3 and len34 is 2.
        int len34 = (len * 3) / 4;
        byte[] outBuff = new byte[len34];
        int end = offset + len;
        int outBuffPosn = 0;
        while (offset < end) {
            char c0 = base64Data[offset++];
            char c1 = base64Data[offset++];
            // A missing third or fourth character in the last group is replaced by 'A', which
            // decodes to 0, so the shifts below stay the same. The len34 checks then drop any byte
            // that would come only from these fillers.
            char c2 = offset < end ? base64Data[offset++] : 'A';
            char c3 = offset < end ? base64Data[offset++] : 'A';
            // Non-ASCII characters are rejected before they can be used as indexes into the
            // 128-entry DECODE_TABLE.
            if (c0 > '\u007f' || c1 > '\u007f' || c2 > '\u007f' || c3 > '\u007f') {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            byte b0 = DECODE_TABLE[c0];
            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            int o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
            int o2 = ((b2 & 3) << 6) | b3;
            outBuff[outBuffPosn++] = (byte) ((b0 << 2) | (b1 >>> 4));
            if (outBuffPosn < len34) {
                outBuff[outBuffPosn++] = (byte) o1;
            }
            if (outBuffPosn < len34) {
                outBuff[outBuffPosn++] = (byte) o2;
            }
        }
        return outBuff;
    }

    public static String encode(byte[] data) {
        return new String(encodeBytes(data, 0, data.length));
    }

    public static char[] encodeBytes(byte[] data, int off, int len) {
        int secondOutIndex;
        // Number of output characters without '=' padding
        int oDataLen = ((len * 4) + 2) / 3;
        // Rounds up to whole groups of three bytes, four characters each. For len 2, out has 4
        // characters and oDataLen is 3, so the last character is '='.
        char[] out = new char[(((len + 2) / 3) * 4)];
        int end = off + len;
        int outIndex = 0;
        while (off < end) {
            int nextOff = off + 1;
            int i0 = data[off] & 255;
            int i1 = 0;
            int i2 = 0;
            // Missing second or third input bytes are treated as 0 so the last group can use the
            // same shifts; the oDataLen checks below turn those positions into '='.
            if (nextOff < end) {
                off = nextOff + 1;
                i1 = data[nextOff] & 255;
            } else {
                off = nextOff;
            }
            if (off < end) {
                nextOff = off + 1;
                i2 = data[off] & 255;
                off = nextOff;
            }
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 15) << 2) | (i2 >>> 6);
            int o3 = i2 & 63;
            secondOutIndex = outIndex + 1;
            out[outIndex] = ENCODE_TABLE[o0];
            outIndex = secondOutIndex + 1;
            out[secondOutIndex] = ENCODE_TABLE[o1];
            char c = '=';
            // For len 1, oDataLen is 2, so both the third and fourth characters become '=', giving
            // two pad characters.
            if (outIndex < oDataLen) {
                c = ENCODE_TABLE[o2];
            }
            out[outIndex] = c;
            outIndex++;
            c = '=';
            if (outIndex < oDataLen) {
                c = ENCODE_TABLE[o3];
            }
            out[outIndex] = c;
            outIndex++;
        }
        return out;
    }
}

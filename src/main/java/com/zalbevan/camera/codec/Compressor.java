/*
 * Deflates and inflates whole in-memory byte arrays through java.util.zip streams in the zlib
 * format. Both methods return null, not an empty array, for null or empty input.
 */
package com.zalbevan.camera.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class Compressor {
    public static byte[] inflate(byte[] binary) throws IOException {
        if (binary == null || binary.length == 0) {
            return null;
        }
        InflaterInputStream inflaterStream = new InflaterInputStream(new ByteArrayInputStream(binary));
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
        // Reads 1 KB at a time until read reports the end of data, appending each chunk. The
        // finally block closes the inflater even when corrupt data makes read throw.
        while (true) {
            int len = inflaterStream.read(buffer);
            if (len <= 0) {
                break;
            }
            output.write(buffer, 0, len);
        }
        } finally {
            inflaterStream.close();
        }
        output.close();
        return output.toByteArray();
    }

    public static byte[] deflate(byte[] data) throws IOException {
        if (data == null || data.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DeflaterOutputStream deflaterStream = new DeflaterOutputStream(out);
        deflaterStream.write(data);
        // Closing the ByteArrayOutputStream has no effect. deflaterStream.close() still writes the end of the
        // deflate stream before toByteArray.
        out.close();
        deflaterStream.close();
        return out.toByteArray();
    }
}

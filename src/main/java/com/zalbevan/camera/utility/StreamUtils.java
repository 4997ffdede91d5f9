/*
 * Stream helpers: close without throwing, copy one stream into another in 4 KB chunks while
 * counting bytes, and read a stream fully into a byte array.
 */
package com.zalbevan.camera.utility;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (final IOException ex) {
            }
        }
    }

    public static void closeStream(InputStream is) {
        closeQuietly(is);
    }

    public static int copyLimited(final InputStream is, final OutputStream os)
            throws IOException {
        long result = copyStream(is, os);
        // Counts above Integer.MAX_VALUE are reported as -1 instead of wrapping to a negative int;
        // the bytes are still copied.
        if (result > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) result;
    }

    public static long copyStream(final InputStream is, final OutputStream os)
            throws IOException {
        byte[] buffer = new byte[4096];
        return copyWithBuffer(is, os, buffer);
    }

    public static long copyWithBuffer(final InputStream is, final OutputStream os, final byte[] buffer)
            throws IOException {
        long count = 0;
        int n = 0;
        // Loops until read returns -1; neither stream is closed here, so the caller keeps
        // ownership of both.
        while (-1 != (n = is.read(buffer))) {
            os.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static byte[] readAllBytes(final InputStream is) throws IOException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(); //NOPMD
        copyLimited(is, baos);
        return baos.toByteArray();
    }
}

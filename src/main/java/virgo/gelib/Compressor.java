/*
 * Converts byte arrays to and from the zlib-wrapped deflate format used for control request and
 * response bodies. Both directions return null for null or empty input, not an empty array.
 */
package virgo.gelib;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class Compressor {
    public Compressor() {
    }

    public static byte[] inflate(byte[] data) throws IOException {
        if (data != null && data.length != 0) {
            InflaterInputStream inflater = new InflaterInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];

            int read;
            try {
            // Copies decompressed data in 1 KB chunks until read stops returning bytes. The
            // finally block closes the inflater even when corrupt input makes read throw.
            while ((read = inflater.read(buf)) > 0) {
                bos.write(buf, 0, read);
            }
            } finally {
                inflater.close();
            }

            bos.close();
            return bos.toByteArray();
        } else {
            return null;
        }
    }

    public static byte[] deflate(byte[] data)
            throws IOException {
        if (data != null && data.length != 0) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(bos);
            deflater.write(data);
            bos.close();
            // Closing the deflater finishes the stream and pushes the remaining compressed bytes
            // and trailer into bos, so the array must be taken after this call. Closing a
            // ByteArrayOutputStream has no effect.
            deflater.close();
            return bos.toByteArray();
        } else {
            return null;
        }
    }
}

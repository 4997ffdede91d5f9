/*
 * Converts byte arrays to and from zlib-wrapped DEFLATE data using in-memory streams. Both
 * directions return null for null or empty input.
 */
package app.network.crypto

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.DeflaterOutputStream
import java.util.zip.InflaterInputStream

/**
 * 压缩、解压 工具类
 */
object ZipUtils {
    @JvmStatic
    @Throws(IOException::class)
    fun inflate(data: ByteArray?): ByteArray? {
        if (data == null || data.size == 0) return null
        val infIn = InflaterInputStream(ByteArrayInputStream(data))
        val out =  ByteArrayOutputStream()
        val buff = ByteArray(1024)
        var len: Int
        try {
        // Copies 1024-byte chunks until read reports the end of the stream with -1.
        while (infIn.read(buff).also { len = it } > 0) {
            out.write(buff, 0, len)
        }
        } finally {
            // Closing the inflater in finally also frees it when reading throws.
            infIn.close()
        }
        out.close()
        return out.toByteArray()
    }

    @JvmStatic
    @Throws(IOException::class)
    fun deflate(data: ByteArray?): ByteArray? {
        if (data == null || data.size == 0) return null
        val out =  ByteArrayOutputStream()
        val defIn =  DeflaterOutputStream(out)
        defIn.write(data)
        out.close()
        // close finishes the deflater and flushes the remaining compressed bytes into out, so
        // toByteArray must come after it; closing the ByteArrayOutputStream first has no effect.
        defIn.close()
        return out.toByteArray()
    }
}

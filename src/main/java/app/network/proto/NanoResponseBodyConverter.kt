/*
 * Turns an encrypted response body back into a nano protobuf message. It reads all bytes, decrypts
 * them with PayloadCodec using the configured key, and merges them into a fresh instance of the
 * target class. The body is closed in every case, and a malformed protobuf is rethrown as an
 * unchecked RuntimeException.
 */
package app.network.proto

import com.zalbevan.camera.codec.PayloadCodec
import com.google.protobuf.nano.InvalidProtocolBufferNanoException
import com.google.protobuf.nano.MessageNano
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

class NanoResponseBodyConverter<T : MessageNano?>(private val typeClass: Class<T>, private val key: Double) : Converter<ResponseBody, T> {

    private fun newMessage(): T? {
        try {
            // Requires a public no-argument constructor; reflection failures are rethrown as
            // unchecked exceptions.
            return typeClass.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Nanoproto instantiation failed", e)
        } catch (e: IllegalAccessException) {
            throw IllegalStateException(e)
        }

    }

    private fun readAll(inputStream: InputStream?): ByteArray {
        val readed  = ByteArray(1024)
        val bao = ByteArrayOutputStream()
        // A null stream yields an empty array; otherwise 1024-byte chunks are copied until read
        // returns -1.
        if (inputStream != null){
            while (true) {
                val read = inputStream.read(readed)
                if (read == -1) break
                bao.write(readed, 0, read)
            }
        }

        val result = bao.toByteArray()
        return result
    }
    @Throws(IOException::class)
    override fun convert(value: ResponseBody?): T {
       try {
            val encryptSrc = readAll(value?.byteStream())
            val decryptSrc =  PayloadCodec.decrypt(encryptSrc, key)
            return MessageNano.mergeFrom(newMessage(), decryptSrc) as T
        } catch (e: InvalidProtocolBufferNanoException) {
            throw RuntimeException(e)
        } finally {
           // Runs on success and on failure so the underlying response is always released.
           value?.close()
        }

    }
}

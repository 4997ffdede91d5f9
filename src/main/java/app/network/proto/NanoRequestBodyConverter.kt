/*
 * Serializes a nano protobuf message to bytes, runs them through PayloadCodec.encrypt with the
 * configured key, and sends the result as an application/x-protobuf request body.
 */
package app.network.proto

import com.zalbevan.camera.codec.PayloadCodec
import com.google.protobuf.nano.MessageNano
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Converter
import java.io.IOException

class NanoRequestBodyConverter<T : MessageNano?>(private val key: Double) : Converter<T, RequestBody> {


    @Throws(IOException::class)
    override fun convert(nano: T?): RequestBody {
        val requestData = MessageNano.toByteArray(nano)
        val encrypt = PayloadCodec.encrypt(requestData, key)
        // The declared content type stays protobuf even though the body bytes are compressed and
        // encrypted.
        return encrypt.toRequestBody(CONTENT_TYPE)
    }

    companion object {

        private val CONTENT_TYPE: MediaType = "application/x-protobuf".toMediaType()
    }
}

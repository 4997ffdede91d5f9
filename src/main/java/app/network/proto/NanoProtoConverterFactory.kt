/*
 * Retrofit converter factory that claims only concrete MessageNano subclasses. Request bodies go
 * to an encrypting converter using requestKey, and response bodies go to a decrypting converter
 * using responseKey. Any other type gets null, so Retrofit tries the next registered factory.
 */
package app.network.proto

import com.google.protobuf.nano.MessageNano
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class NanoProtoConverterFactory(private val requestKey: Double, private val responseKey: Double) : Converter.Factory() {


    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // Parameterized types such as List<Foo> are not Class instances and are declined here.
        return if (type !is Class<*>) {
            null
        } else if (MessageNano::class.java.isAssignableFrom(type)) {
            NanoRequestBodyConverter<MessageNano?>(requestKey)
        } else null
    }


    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        return if (type !is Class<*>) {
            null
        } else if (MessageNano::class.java.isAssignableFrom(type)) {
            // The unchecked cast is sound because the assignability check above proved type is a
            // MessageNano subclass.
            NanoResponseBodyConverter(type as Class<MessageNano?>, responseKey)
        } else null
    }

    companion object {
        fun create(requestKey: Double,responseKey: Double): NanoProtoConverterFactory {
            return NanoProtoConverterFactory(requestKey,responseKey)
        }
    }
}

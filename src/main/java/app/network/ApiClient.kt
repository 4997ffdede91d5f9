/*
 * Builds one shared Retrofit service for the payment endpoints, which sends and receives protobuf
 * bodies and returns responses as RxJava 2 Observables. The HTTP client behind it adds fixed
 * headers to every request through an interceptor before the call proceeds.
 */
package app.network

import com.zalbevan.camera.protobuf.ProtoConverterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

object ApiClient {

    @JvmStatic
    val api: PayApi by lazy {
        Retrofit.Builder()
                .baseUrl(PayApi.getBaseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ProtoConverterFactory.create(8.976251685E06, 8.976251685E06))
                .client(buildClient("application/octet-stream"))
                .build()
                .create(PayApi::class.java)
    }

    private fun buildClient(contentType: String): OkHttpClient? {
        return try {
            // Connection failures are retried. Connects give up after 30 seconds, and reads or
            // writes after 60 seconds.
            OkHttpClient.Builder().addInterceptor(HeaderInterceptor(contentType))
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS).build()
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }

    }

    private class HeaderInterceptor(private var contentType: String?) : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val builder = request.newBuilder()
            // header() replaces any value already on the request instead of adding a second one.
            // Accept gets the value passed at construction, which ApiClient sets to
            // application/octet-stream.
            builder.header("Accept", contentType!!)
                .header("Content-Type", "application/octet-stream")
                .header("User-Agent","Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.95 Safari/537.36")
            return chain.proceed(builder.build())

        }
    }
}

/*
 * Builds the shared HTTP and Retrofit stack for the app's protobuf API. createHttpClient makes an
 * OkHttp client that logs full bodies and sets fixed headers through HeaderInterceptor. serverUrl
 * can swap the host for one named by a system property. getService assembles one ApiService from
 * these pieces, lazily and under a double-checked lock, then hands the same instance to every
 * later caller. NaviClient also borrows serverUrl.
 */
package com.zalbevan.camera.cache;

import com.zalbevan.camera.protobuf.ProtoConverterFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 接口请求类
 */

public class ApiClient {

    /**
     * The accept value becomes the Accept header of every request sent through the returned
     * client. If any builder step throws, the stack trace is printed and null is returned.
     */
    public static OkHttpClient createHttpClient(String accept) {
        OkHttpClient okHttpClient = null;
        try {
            OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BODY level records the headers and full bodies of each request and response.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okHttpBuilder.addInterceptor(interceptor);
            // Application interceptors run in the order they are added, so the logger records each
            // request before HeaderInterceptor sets its headers.
            okHttpBuilder.addInterceptor(new HeaderInterceptor(accept));
            okHttpBuilder.retryOnConnectionFailure(true);
            okHttpBuilder.connectTimeout(30, TimeUnit.SECONDS);
            okHttpBuilder.readTimeout(60, TimeUnit.SECONDS);
            okHttpBuilder.writeTimeout(60, TimeUnit.SECONDS);
            okHttpClient = okHttpBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return okHttpClient;
    }

    /**
     * Volatile so that a thread seeing a non-null value also sees a fully built service, which the
     * double-checked lock in getService relies on.
     */
    private static volatile ApiService service;

    /**
     * The app server's origin comes from the system property "camera.server" (for example
     * http://127.0.0.1:8080); unset, the url is used as written.
     */
    static String serverUrl(String url) {
        String server = System.getProperty("camera.server");
        return server == null ? url : server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    public static ApiService getService() {
        if (service == null) {
            synchronized (ApiClient.class) {
                // Second check inside the lock, so that two threads passing the first check
                // together build only one service.
                if (service == null) {
                    service = new Retrofit.Builder()
                        .baseUrl(serverUrl("https://api.camera-app.example/api/"))
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(ProtoConverterFactory.create(8.976251685E06, 8.976251685E06))
                        .client(createHttpClient("application/octet-stream"))
                        .build()
                        .create(ApiService.class);
                }
            }
        }
        return service;
    }

    private static class HeaderInterceptor implements Interceptor {

        private String accept = null;

        public HeaderInterceptor(String accept) {
            this.accept = accept;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request original = chain.request();
            Request request = original.newBuilder()
                .header("Accept", accept)
                .header("Content-Type", "application/octet-stream")
                .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.95 Safari/537.36")
                .build();

            return chain.proceed(request);
        }
    }
}

package com.zalbevan.camera.cache;

import com.zalbevan.camera.protobuf.ProtoConverterFactory;

import f.c0;
import f.e0;
import f.g0;
import f.l0.a;
import f.z;

import i.v;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 接口请求类
 */

public class ApiClient {

    /**
     * The accept value becomes the Accept header of every request. Returns null if building
     * throws.
     */
    public static c0 createHttpClient(String aceept) {
        c0 okHttpClient = null;
        try {
            c0.a okHttpBuilder = new c0.a();
            a interceptor = new a();
            interceptor.d(a.a_2.BODY);
            okHttpBuilder.a(interceptor);
            okHttpBuilder.a(new HeaderInterceptor(aceept));
            okHttpBuilder.I(true);
            okHttpBuilder.c(30, TimeUnit.SECONDS);
            okHttpBuilder.H(60, TimeUnit.SECONDS);
            okHttpBuilder.K(60, TimeUnit.SECONDS);
            okHttpClient = okHttpBuilder.b();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return okHttpClient;
    }

    private static ApiService service;

    /**
     * Built once on first use and shared. Every call uses the client with the octet-stream Accept
     * value.
     */
    public static ApiService getService() {
        if (service == null) {
            synchronized (ApiClient.class) {
                if (service == null) {
                    service = new v.b_2()
                        .c("https://api.camera-app.example/api/")
                        .a(i.a0.a.e_2.d())
                        .b(ProtoConverterFactory.create(8.976251685E06, 8.976251685E06))
                        .g(createHttpClient("application/octet-stream"))
                        .e()
                        .b(ApiService.class);
                }
            }
        }
        return service;
    }

    private static class HeaderInterceptor implements z {

        private String accept = null;

        public HeaderInterceptor(String accept) {
            this.accept = accept;
        }

        @Override
        public g0 a(z.a chain) throws IOException {
            e0 original = chain.a();
            // Accept comes from the constructor. Content-Type and User-Agent are the same for
            // every request through this client.
            e0 request = original.h()
                .b("Accept", accept)
                .b("Content-Type", "application/octet-stream")
                .b("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.95 Safari/537.36")
                .a();

            return chain.b(request);
        }
    }
}

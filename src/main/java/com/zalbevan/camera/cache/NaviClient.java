/*
 * Builds the Retrofit service for the navi endpoint that ControlCenter uses to fetch its signed
 * api config. Its OkHttp client differs from ApiClient's: it installs the TLS socket factory and
 * trust manager from TlsConfig and has no header interceptor. The service is created once under a
 * double-checked lock, and its host can be swapped through ApiClient.serverUrl.
 */
package com.zalbevan.camera.cache;

import com.zalbevan.camera.protobuf.ProtoConverterFactory;
import com.zalbevan.camera.codec.TlsConfig;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

/**
 * 统配所有的接口地址
 */
public class NaviClient {

    private static OkHttpClient createHttpClient() {
        OkHttpClient okHttpClient = null;
        try {
            OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // OkHttp 4 needs the trust manager beside the factory (the one-argument form throws).
            okHttpBuilder.sslSocketFactory(TlsConfig.getInstance().createSocketFactory(), TlsConfig.getInstance().getTrustManager());
            okHttpBuilder.retryOnConnectionFailure(true);
            okHttpBuilder.connectTimeout(30, TimeUnit.SECONDS);
            okHttpBuilder.readTimeout(60, TimeUnit.SECONDS);
            okHttpBuilder.writeTimeout(60, TimeUnit.SECONDS);
            okHttpClient = okHttpBuilder.build();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return okHttpClient;
    }

    /**
     * Volatile for the double-checked lock in getService, as in ApiClient.
     */
    private static volatile NaviService service;

    public static NaviService getService() {
        if (service == null) {
            synchronized (NaviClient.class) {
                if (service == null) {
                    service = new Retrofit.Builder()
                        .baseUrl(ApiClient.serverUrl("https://navi.camera-app.example/"))
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(ProtoConverterFactory.create(5.6481325225E06, 5.6481325225E06))
                        .client(createHttpClient())
                        .build()
                        .create(NaviService.class);
                }
            }
        }
        return service;
    }

}

package com.zalbevan.camera.cache;

import com.zalbevan.camera.protobuf.ProtoConverterFactory;
import com.zalbevan.camera.network.TlsConfig;

import f.c0;
import f.l0.a;

import i.v;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

/**
 * 统配所有的接口地址
 */
public class NaviClient {

    /**
     * Uses TlsConfig's socket factory and adds no interceptors. Returns null if TlsConfig throws
     * one of the three caught exceptions.
     */
    private static c0 createHttpClient() {
        c0 okHttpClient = null;
        try {
            c0.a okHttpBuilder = new c0.a();
            a interceptor = new a();
            interceptor.d(a.a_2.BODY);
            okHttpBuilder.J(TlsConfig.getInstance().getSocketFactory());
            okHttpBuilder.I(true);
            okHttpBuilder.c(30, TimeUnit.SECONDS);
            okHttpBuilder.H(60, TimeUnit.SECONDS);
            okHttpBuilder.K(60, TimeUnit.SECONDS);
            okHttpClient = okHttpBuilder.b();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (KeyStoreException e2) {
            e2.printStackTrace();
        } catch (KeyManagementException e3) {
            e3.printStackTrace();
        }
        return okHttpClient;
    }

    private static NaviService service;

    /**
     * Created once and shared. It is separate from ApiClient's service and has its own base
     * address.
     */
    public static NaviService getService() {
        if (service == null) {
            synchronized (NaviClient.class) {
                if (service == null) {
                    service = new v.b_2()
                        .c("https://navi.camera-app.example/")
                        .a(i.a0.a.e_2.d())
                        .b(ProtoConverterFactory.create(5.6481325225E06, 5.6481325225E06))
                        .g(createHttpClient())
                        .e()
                        .b(NaviService.class);
                }
            }
        }
        return service;
    }

}

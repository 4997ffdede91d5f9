/*
 * Builds TLS settings that trust one CA certificate read from the app asset "ca.crt.der". A lazily
 * created singleton loads the certificate once into an empty in-memory KeyStore.
 * createSocketFactory and getTrustManager each build a fresh TrustManagerFactory from that store,
 * so both trust the same certificate. If loading fails, keyStore stays null and
 * createSocketFactory throws.
 */
package com.zalbevan.camera.codec;

import android.content.Context;

import com.zalbevan.camera.CameraApp;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TlsConfig {
    private static TlsConfig instance;
    private KeyStore keyStore;

    private TlsConfig(Context context) {
        try {
            // Any failure here, such as a missing asset or an unparsable certificate, is printed
            // and leaves keyStore null instead of escaping from getInstance.
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream in = new BufferedInputStream(context.getAssets().open("ca.crt.der"));
            Certificate ca;
            try {
                ca = cf.generateCertificate(in);
            } finally {
                in.close();
            }
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty store, which must happen before
            // setCertificateEntry can be called.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
        } catch (Exception e) {
            e.printStackTrace();
            keyStore = null;
        }
    }

    public static TlsConfig getInstance() {
        if (instance == null) {
            // The singleton takes its Context from CameraApp.getInstance().
            instance = new TlsConfig(CameraApp.getInstance());
        }
        return instance;
    }

    private KeyStore getKeyStore() {
        return keyStore;
    }

    public SSLSocketFactory createSocketFactory() throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        if (keyStore == null) {
            throw new RuntimeException("No KeyStore");
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(getKeyStore());
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Only trust managers are supplied; the key managers and the random source are left null
        // for the provider defaults.
        sslContext.init(null, tmf.getTrustManagers(), null);
        return sslContext.getSocketFactory();
    }

    /**
     * The trust manager of the same CA, which OkHttp takes beside the socket factory.
     */
    public X509TrustManager getTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(getKeyStore());
        // Takes the first trust manager the factory returns and casts it to X509TrustManager.
        return (X509TrustManager) tmf.getTrustManagers()[0];
    }
}

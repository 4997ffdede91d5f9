/*
 * Builds an SSLSocketFactory whose trust store holds one CA certificate. The certificate comes
 * from an app asset or, if that fails, from a base64 string. The constructor loads the store once.
 * createSocketFactory then builds a TLS context whose trust managers are made from that store
 * alone.
 */
package com.taltevel.ads.internal.client;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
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

public class CaSslSocketFactoryProvider {
    /**
     * Null when both sources failed; createSocketFactory checks for this.
     */
    private KeyStore trustStore;

    public CaSslSocketFactoryProvider(Context appContext, String certAssetName, String certBase64) {
        trustStore = loadTrustStoreFromAssets(appContext, certAssetName);
        if (trustStore == null) {
            // Fall back to the inlined base64 certificate if the asset cannot be loaded.
            trustStore = loadTrustStoreFromBase64(certBase64);
        }
    }

    private InputStream base64ToStream(String base64) {
        try {
            // Flag 0 is Base64.DEFAULT. Input that cannot be decoded gives null.
            byte[] array = Base64.decode(base64, 0);
            InputStream is = new ByteArrayInputStream(array);
            return is;
        } catch (Exception e) {
            return null;
        }
    }

    private KeyStore getTrustStore() {
        return trustStore;
    }

    /**
     * Any failure, such as a missing asset or an unreadable certificate, returns null, and the
     * constructor then tries the base64 copy.
     */
    private KeyStore loadTrustStoreFromAssets(Context appContext, String certAssetName) {
        try {
            final CertificateFactory cf = CertificateFactory.getInstance("X.509");

            InputStream is = new BufferedInputStream(appContext.getAssets().open(certAssetName));
            Certificate ca;
            try {
                // Reads one X.509 certificate, the first one in the stream.
                ca = cf.generateCertificate(is);
            } finally {
                is.close();
            }

            KeyStore kstore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store, which must happen before an entry can be
            // set.
            kstore.load(null, null);
            // The alias ca names the store's only entry.
            kstore.setCertificateEntry("ca", ca);

            return kstore;
        } catch (Exception e) {
            return null;
        }
    }

    private KeyStore loadTrustStoreFromBase64(String base64) {
        try {
            final CertificateFactory cf = CertificateFactory.getInstance("X.509");

            InputStream is = base64ToStream(base64);
            Certificate ca;
            try {
                ca = cf.generateCertificate(is);
            } finally {
                is.close();
            }

            KeyStore kstore = KeyStore.getInstance(KeyStore.getDefaultType());
            kstore.load(null, null);
            kstore.setCertificateEntry("ca", ca);

            return kstore;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Throws RuntimeException when neither source gave a store. Each call builds a new context and
     * factory.
     */
    public SSLSocketFactory createSocketFactory() throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        if (trustStore == null) {
            throw new RuntimeException("No KeyStore");
        }

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(getTrustStore());

        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered. A null SecureRandom uses the
        // default source.
        context.init(null, tmf.getTrustManagers(), null);

        return context.getSocketFactory();
    }
}

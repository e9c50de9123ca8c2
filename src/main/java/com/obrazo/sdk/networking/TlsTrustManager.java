/*
 * Wraps the platform's default X509 trust manager and passes every check and the issuer list to it
 * unchanged, so certificates are judged against the system's trusted roots. Construction fails
 * with a KeyStoreException when the factory yields no X509TrustManager, so a built instance always
 * has a delegate.
 */
package com.obrazo.sdk.networking;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The platform's default trust manager, as OkHttp needs it beside a custom socket factory.
 */
public final class TlsTrustManager implements X509TrustManager {

    private final X509TrustManager delegate;

    public TlsTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null keystore makes the factory use the platform's default trust store.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // When the factory returns several X509 managers, the loop keeps the last one.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
            }
        }
        if (found == null) {
            throw new KeyStoreException("No X509TrustManager");
        }
        delegate = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}

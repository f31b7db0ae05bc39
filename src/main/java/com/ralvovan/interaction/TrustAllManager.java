/*
 * X509TrustManager that delegates client and server certificate checks to the platform's default
 * trust manager. It looks that manager up again on every check, from a TrustManagerFactory
 * initialised with the system key store. Lookup failures surface as CertificateException, so a
 * check passes only when the default manager accepts the chain.
 */
package com.ralvovan.interaction;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用系统默认信任库验证证书
 */
class TrustAllManager implements X509TrustManager {
    final SslHttpClient client;

    TrustAllManager(SslHttpClient client) {
        this.client = client;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
        systemTrustManager().checkClientTrusted(arg0, arg1);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
        systemTrustManager().checkServerTrusted(arg0, arg1);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    // 获取系统默认的证书信任管理器
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            // The first X509TrustManager the factory offers is used; if there is none, the method
            // throws below.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }
}

package com.huawei.videocloud.ability.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 服务器证书校验：由系统的证书库校验服务器证书链.
 * <p>
 * When the chain fails that check, the connection goes on only if the user has chosen to continue
 * for this run (setContinue(true) after the app's SSL alert); exit and kick-out reset that choice.
 * By default nothing that the system rejects is accepted.
 */
public final class TurcellTrustManager implements X509TrustManager {

    /**
     * 用户是否选择了在证书不受信任时继续
     */
    private static volatile boolean continueUntrusted = false;

    private final X509TrustManager systemTrustManager;

    /**
     * @throws GeneralSecurityException 系统证书库不可用
     */
    public TurcellTrustManager() throws GeneralSecurityException {
        // A null KeyStore makes the factory use the platform's default trusted CA store.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // The first X509TrustManager found is used; any others the factory returns are ignored.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        if (found == null) {
            // Construction fails here; HttpUtils.getHttpsURLConnection reports this as an
            // IOException.
            throw new GeneralSecurityException("no X509TrustManager");
        }
        systemTrustManager = found;
    }

    /**
     * 设置用户是否选择在证书不受信任时继续.
     *
     * @param isContinue true表示继续
     */
    public static void setContinue(boolean isContinue) {
        continueUntrusted = isContinue;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Client chains are checked by the system manager alone.
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            systemTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            if (!continueUntrusted) {
                throw e;
            }
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }
}

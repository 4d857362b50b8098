package com.oplus.nearx.track.internal.upload.net

import android.net.SSLCertificateSocketFactory
import android.net.SSLSessionCache
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object SSLHelper {
    /** The platform's default trust manager (the system's certificates), or null. */
    fun systemDefaultTrustManager(): X509TrustManager? = runCatching {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.firstOrNull { it is X509TrustManager } as X509TrustManager?
    }.getOrNull()

    /**
     * A TLS socket factory trusting what [trustManager] trusts; with a session cache, sessions are
     * kept in it (the platform factory, which checks with the system's trust).
     */
    @Suppress("DEPRECATION")
    fun createSslSocketFactory(trustManager: X509TrustManager, cache: SSLSessionCache?): SSLSocketFactory? =
        runCatching {
            if (cache != null) {
                SSLCertificateSocketFactory.getDefault(10000, cache) as SSLSocketFactory
            } else {
                SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }.socketFactory
            }
        }.getOrNull()
}

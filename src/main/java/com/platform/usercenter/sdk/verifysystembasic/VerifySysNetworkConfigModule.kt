/*
 * Dagger module that supplies an OkHttp interceptor, plus plain methods that build TLS objects
 * from the platform's default trust store. provideTrustManagerFactory is called first, and its
 * result is passed to provideTrustManagerForCertificates and provideSSLSocketFactory. Each of
 * these three logs any failure and returns null instead of throwing, so callers must check for
 * null.
 */
package com.platform.usercenter.sdk.verifysystembasic

import com.platform.usercenter.tools.log.UCLogUtil
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Arrays
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import dagger.Module
import dagger.Provides
import okhttp3.internal.tls.OkHostnameVerifier as DefaultHostnameVerifier

@Module
class VerifySysNetworkConfigModule {
    @Provides
    fun provideLogInterceptor(): Interceptor {
        // Passes each request through unchanged and returns the response as received.
        return Interceptor { chain ->
            val request = chain.request()
            val response = chain.proceed(request)
            response
        }
    }

    companion object {
        private const val TAG = "VerifySysNetworkConfigModule"
    }

    fun provideTrustManagerFactory() : TrustManagerFactory? {
        try{
            val trustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm()
            )
            // The cast selects the KeyStore overload of init, and a null KeyStore loads the
            // system's default trusted certificates.
            trustManagerFactory.init(null as KeyStore?)
            return trustManagerFactory
        }catch (e: Exception){
            UCLogUtil.e(TAG, e.message)
        }
        return null
    }

    fun provideSSLSocketFactory(trustManagerFactory: TrustManagerFactory, trustManager: X509TrustManager?) : SSLSocketFactory? {
        try {
            val sslContext =SSLContext.getInstance("TLS")
            // A null key manager array means no client certificate is offered during the
            // handshake.
            sslContext.init(null, trustManagerFactory.trustManagers, SecureRandom())
            return sslContext.socketFactory
        }catch (e: Exception){
            UCLogUtil.e(TAG, e.message)
        }
        return null
    }

    fun provideTrustManagerForCertificates(trustManagerFactory: TrustManagerFactory): X509TrustManager? {
        try{
            val trustManagers = trustManagerFactory.trustManagers
            // Anything other than exactly one X509TrustManager is rejected; the thrown error is
            // caught below, logged, and null is returned.
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                throw IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers))
            }
            return trustManagers[0] as X509TrustManager
        } catch (e: Exception){
            UCLogUtil.e(TAG, e.message)
        }
        return null
    }

    fun provideHostnameVerifier(): HostnameVerifier {
        // Uses OkHttp's own hostname verifier, which checks the host against the names in the
        // server certificate.
        return DefaultHostnameVerifier
    }
}

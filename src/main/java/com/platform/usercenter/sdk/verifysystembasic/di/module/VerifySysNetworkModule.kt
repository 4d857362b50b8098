/*
 * Turns the externally supplied NetworkModule.Builder and VerifyClientConfig into graph bindings.
 * It configures the builder's interceptor lists and debug flag, then derives the Retrofit used by
 * the API layer.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module

import com.platform.usercenter.network.NetworkModule
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyClientConfig
import com.platform.usercenter.sdk.verifysystembasic.intercepter.SdkHeaderInterceptor

import dagger.Module
import dagger.Provides

import okhttp3.Interceptor

import retrofit2.Retrofit

@Module
class VerifySysNetworkModule(
    private val mBuilder: NetworkModule.Builder,
    private val verifyClientConfig: VerifyClientConfig
) {

    /**
     * 定制化的网络配置类。用于外部自定义各个参数字段.
     */
    @Provides
    fun provideNetworkModule(loggingInterceptor: Interceptor): NetworkModule.Builder {
        val interceptors: MutableList<Interceptor> = mutableListOf()
        // A logging interceptor is added only in debug; otherwise the first-interceptor list is
        // set to an empty list.
        if (verifyClientConfig.isDebug) {
            interceptors.add(loggingInterceptor)
        }
        // The same builder instance is mutated and returned on every call, so repeated provisions
        // reset its interceptor lists rather than creating new builders.
        mBuilder.setFirstInterceptorList(interceptors)
                .setIsDebug(verifyClientConfig.isDebug)
        // SdkHeaderInterceptor always goes in the last-interceptor list, in debug and release
        // alike.
        mBuilder.setLastInterceptorList(listOf(SdkHeaderInterceptor()))
        return mBuilder
    }

    @Provides
    fun provideVerifyClientConfig(): VerifyClientConfig {
        return verifyClientConfig
    }

    @Provides
    fun provideNormalRetrofit(builder: NetworkModule.Builder): Retrofit {
        // Starts from the builder's normal Retrofit and only replaces its base URL with the
        // configured server URL, keeping its other settings.
        return builder.build().provideNormalRetrofit().newBuilder()
            .baseUrl(verifyClientConfig.serverUrl)
            .build()
    }


    companion object {
        private val TAG = "VerifySysNetworkModule"
        private const val WEB_LOG = "web_log"
    }
}

/*
 * Builds and holds the process-wide Dagger ApplicationComponent for the verify SDK. init must run
 * first: it wraps the server URL, this SDK's header manager and a client config into a
 * VerifySysNetworkModule, creates the component, then calls GeneratedRegister.init. getInstance
 * hands out one lazily created VerifySystemAppInject, whose methods read the component stored in
 * the companion.
 */
package com.platform.usercenter.sdk.verifysystembasic.di

import android.content.Context
import android.util.Log

import com.platform.usercenter.network.NetworkModule
import com.platform.usercenter.sdk.verifysystembasic.TechnologyTrace
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyClientConfig
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifySysHeader
import com.platform.usercenter.sdk.verifysystembasic.di.component.ApplicationComponent
import com.platform.usercenter.sdk.verifysystembasic.di.component.DaggerApplicationComponent
import com.platform.usercenter.sdk.verifysystembasic.di.component.VerifySystemBasicComponent
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysNetworkModule
import com.platform.usercenter.sdk.verifysystembasic.trace.rumtime.VerifySysAutoTrace
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.verifysystembasic.verifybasic.GeneratedRegister

class VerifySystemAppInject : VerifySystemAppComponentFactory {

    override fun provideVerifySystemBasicComponentFactory(): VerifySystemBasicComponent.Factory {
        return mApplicationComponent.provideVerifySystemBasicComponentFactory()
    }

    fun getApplicationComponent(): ApplicationComponent {
        return mApplicationComponent
    }

    companion object {
        const val TAG = "VerifySystemAppInject"
        /**
         * Lateinit, so calling provideVerifySystemBasicComponentFactory or getApplicationComponent
         * before init throws UninitializedPropertyAccessException.
         */
        private lateinit var mApplicationComponent: ApplicationComponent
        var mHasInit = false
        var INSTANCE: VerifySystemAppInject? = null

        @kotlin.jvm.JvmStatic
        fun init(context: Context, serverUrl: String, staticUrl: String, debug: Boolean): ApplicationComponent {
            // The flag is raised before the component is built, so it is already true even if
            // creation throws.
            mHasInit = true
            mApplicationComponent = DaggerApplicationComponent
                .factory().create(context.applicationContext, VerifySysNetworkModule(
                    NetworkModule.Builder(serverUrl).setBizHeaderManager(VerifySysHeader()),
                    VerifyClientConfig.Builder(context)
                        .isDebug(debug)
                        .serverUrl(serverUrl)
                        .staticUrl(staticUrl)
                        .create()
                ));
            // Runs only once the component is stored.
            GeneratedRegister.init()
            return mApplicationComponent
        }

        fun getInstance(): VerifySystemAppInject {
            // A missing init does not stop getInstance: it only uploads a trace with the current
            // stack and thread name and logs, then still returns an instance.
            if (!mHasInit) {
                VerifySysAutoTrace.get().upload(TechnologyTrace.checkHasInit(Log.getStackTraceString(RuntimeException()), Thread.currentThread().name,TAG))
                UCLogUtil.i(TAG, "mHasInit = false")
            }
            // The outer check skips locking once an instance exists. The inner check under the
            // class lock makes two callers that both passed the outer check create only one
            // instance.
            if (INSTANCE == null) {
                synchronized(VerifySystemAppInject::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = VerifySystemAppInject()
                    }
                }
            }
            return INSTANCE!!
        }
    }
}

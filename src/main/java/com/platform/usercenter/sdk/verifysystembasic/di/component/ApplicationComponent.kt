package com.platform.usercenter.sdk.verifysystembasic.di.component

import android.content.Context

import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysNetworkModule

import dagger.Component

import retrofit2.Retrofit

interface ApplicationComponent {

    fun provideVerifySystemBasicComponentFactory(): VerifySystemBasicComponent.Factory

    val retrofit: Retrofit

    @Component.Factory
    interface Factory {
        /**
         * The module instance is passed in at creation, so server URL and debug flag are fixed for
         * the life of the component.
         */
        fun create(context: Context, networkModule: VerifySysNetworkModule): ApplicationComponent
    }
}

/*
 * Declares the root Dagger graph made from the two network modules. The caller supplies the
 * context, bound as an instance, and an already built VerifySysNetworkModule. The graph exposes
 * the configured Retrofit and the factory for VerifySystemBasicComponent.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.component

import android.content.Context

import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysNetworkModule

import com.platform.usercenter.sdk.verifysystembasic.VerifySysNetworkConfigModule
import dagger.BindsInstance
import dagger.Component

import retrofit2.Retrofit

@Component(modules = [VerifySysNetworkModule::class, VerifySysNetworkConfigModule::class])
interface ApplicationComponent {

    fun provideVerifySystemBasicComponentFactory(): VerifySystemBasicComponent.Factory

    val retrofit: Retrofit

    @Component.Factory
    interface Factory {
        /**
         * The module is passed in because its constructor needs runtime arguments that Dagger
         * cannot create.
         */
        fun create(@BindsInstance context: Context, networkModule: VerifySysNetworkModule): ApplicationComponent
    }
}

/*
 * Wires ViewModel creation for activity-scoped graphs. Each @IntoMap binding adds a ViewModel to a
 * map keyed by its class, and the shared VerifySysViewModelFactory is exposed as
 * ViewModelProvider.Factory.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.platform.usercenter.sdk.verifysystembasic.di.scope.ActivityScope
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysViewModelFactory

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Suppress("UNCHECKED_CAST")
@Module
abstract class VerifySysVmModule {


    /**
     * Scoped, so one factory instance serves all ViewModel requests within a scoped component.
     */
    @Binds
    @ActivityScope
    abstract fun buildViewModelFactory(factory: VerifySysViewModelFactory): ViewModelProvider.Factory


    @Binds
    @IntoMap
    @ViewModelKey(VerifySysBasicViewModel::class)
    abstract fun provideVerifySysBasicViewModel(verifySysBasicViewModel: VerifySysBasicViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SessionViewModel::class)
    abstract fun provideSessionViewModel(sessionViewModel: SessionViewModel): ViewModel
}

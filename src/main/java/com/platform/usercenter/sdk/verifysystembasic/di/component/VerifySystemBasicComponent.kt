/*
 * Dagger subcomponent for the verification screens. Its Factory takes no arguments, and each
 * create() call gives a new component. That component's @ActivityScope bindings, such as the
 * ProtocolHelper from HelperModule, are shared by everything it injects. The inject methods fill
 * the injected members of the two activities, the two fragments and the captcha executor.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.component

import com.platform.usercenter.sdk.verifysystembasic.di.module.HelperModule
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysRepositoryModule
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysVmModule
import com.platform.usercenter.sdk.verifysystembasic.di.scope.ActivityScope
import com.platform.usercenter.sdk.verifysystembasic.ui.TeenageAuthActivity
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySysMainFragment
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.GetCaptchaExecutor
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.SelectCountryH5ContainerFragment
import dagger.Subcomponent

/**
 * The objects of one verification screen: its view models (through their factory), repository and
 * request helper.
 */
@ActivityScope
@Subcomponent(modules = [VerifySysVmModule::class, VerifySysRepositoryModule::class,
    VerifySysRepositoryModule.BaseRepositoryModuleBinds::class, HelperModule::class])
interface VerifySystemBasicComponent {

    fun inject(activity: VerifySystemBasicMainActivity)

    fun inject(activity: TeenageAuthActivity)

    fun inject(fragment: VerifySysMainFragment)

    fun inject(fragment: SelectCountryH5ContainerFragment)

    fun inject(executor: GetCaptchaExecutor)

    /**
     * Handed out by VerifySystemAppComponentFactory.
     */
    @Subcomponent.Factory
    interface Factory {
        fun create(): VerifySystemBasicComponent
    }
}

/*
 * Binds ProtocolHelper under @ActivityScope, so each VerifySystemBasicComponent builds one and
 * reuses it for every injection it performs.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper
import com.platform.usercenter.sdk.verifysystembasic.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

/**
 * The request helper of a verification screen.
 */
@Module
class HelperModule {
    @Provides
    @ActivityScope
    fun provideProtocolHelper(): ProtocolHelper = ProtocolHelper()
}

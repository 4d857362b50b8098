/*
 * Binds the GetCaptchaExecutor subcomponent factory as the generic AndroidInjector.Factory for
 * that executor, so injection into it goes through that subcomponent.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import Hb.AndroidInjector;

import com.platform.usercenter.sdk.verifysystembasic.webview.executor.GetCaptchaExecutor;

/**
 * GetCaptchaExecutor的inject
 */
public abstract class VerifySysBasicUiModule_GetCaptchaHtmlExecutor {

    /**
     * Private, so the class cannot be instantiated or extended; it only carries declarations.
     */
    private VerifySysBasicUiModule_GetCaptchaHtmlExecutor() {
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(GetCaptchaExecutorSubcomponent.Factory builder);

    public interface GetCaptchaExecutorSubcomponent extends AndroidInjector<GetCaptchaExecutor> {
        interface Factory extends AndroidInjector.Factory<GetCaptchaExecutor> {
        }
    }
}

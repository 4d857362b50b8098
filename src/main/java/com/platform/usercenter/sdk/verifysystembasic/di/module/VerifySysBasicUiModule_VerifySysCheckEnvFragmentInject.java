/*
 * Links VerifySysCheckEnvFragment to a dedicated subcomponent whose Factory is exposed, via the
 * abstract binding method, as an AndroidInjector.Factory with an unknown type argument.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import Hb.AndroidInjector;

import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySysCheckEnvFragment;

/**
 * VerifySysCheckEnvFragment的inject
 */
public abstract class VerifySysBasicUiModule_VerifySysCheckEnvFragmentInject {

    private VerifySysBasicUiModule_VerifySysCheckEnvFragmentInject() {
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VerifySysCheckEnvFragmentSubcomponent.Factory builder);

    /**
     * Extends AndroidInjector with the fragment as its type argument, so it injects only that
     * fragment type.
     */
    public interface VerifySysCheckEnvFragmentSubcomponent extends AndroidInjector<VerifySysCheckEnvFragment> {
        interface Factory extends AndroidInjector.Factory<VerifySysCheckEnvFragment> {
        }
    }
}

/*
 * Binds the TeenageFragment subcomponent factory to the wildcard AndroidInjector.Factory type,
 * tying injection of that fragment to the subcomponent declared below it.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import Hb.AndroidInjector;

import com.platform.usercenter.sdk.verifysystembasic.ui.TeenageFragment;

/**
 * TeenageFragment的inject
 */
public abstract class VerifySysBasicUiModule_TeenageFragment {

    /**
     * Private constructor: the class only holds declarations.
     */
    private VerifySysBasicUiModule_TeenageFragment() {
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TeenageFragmentSubcomponent.Factory builder);

    public interface TeenageFragmentSubcomponent extends AndroidInjector<TeenageFragment> {
        interface Factory extends AndroidInjector.Factory<TeenageFragment> {
        }
    }
}

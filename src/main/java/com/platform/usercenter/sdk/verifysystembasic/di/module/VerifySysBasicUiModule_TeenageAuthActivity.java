/*
 * Declares the subcomponent and factory used to inject TeenageAuthActivity, and binds that factory
 * as the activity's AndroidInjector.Factory through the abstract method.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import Hb.AndroidInjector;

import com.platform.usercenter.sdk.verifysystembasic.ui.TeenageAuthActivity;

/**
 * TeenageAuthActivity的inject
 */
public abstract class VerifySysBasicUiModule_TeenageAuthActivity {

    private VerifySysBasicUiModule_TeenageAuthActivity() {
    }

    /**
     * The parameter type picks which factory is bound; the return type is widened to a wildcard.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TeenageAuthActivitySubcomponent.Factory builder);

    public interface TeenageAuthActivitySubcomponent extends AndroidInjector<TeenageAuthActivity> {
        interface Factory extends AndroidInjector.Factory<TeenageAuthActivity> {
        }
    }
}

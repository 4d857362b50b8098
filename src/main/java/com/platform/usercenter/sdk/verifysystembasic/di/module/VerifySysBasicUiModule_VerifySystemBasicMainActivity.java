/*
 * Wires injection for VerifySystemBasicMainActivity: a subcomponent typed to that activity, its
 * Factory, and an abstract method that binds the Factory as the generic AndroidInjector.Factory.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import Hb.AndroidInjector;

import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity;

public abstract class VerifySysBasicUiModule_VerifySystemBasicMainActivity {

    private VerifySysBasicUiModule_VerifySystemBasicMainActivity() {
    }

    /**
     * The builder parameter is the concrete factory; callers see only the wildcard type.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VerifySystemBasicMainActivitySubcomponent.Factory builder);

    public interface VerifySystemBasicMainActivitySubcomponent extends AndroidInjector<VerifySystemBasicMainActivity> {
        interface Factory extends AndroidInjector.Factory<VerifySystemBasicMainActivity> {
        }
    }
}

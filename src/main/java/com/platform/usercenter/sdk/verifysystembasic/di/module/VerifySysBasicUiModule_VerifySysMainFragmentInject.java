/*
 * Declares a VerifySysMainFragment subcomponent with its Factory and binds that Factory as a
 * wildcard AndroidInjector.Factory, the same pattern the sibling modules use for their screens.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import Hb.AndroidInjector;

import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySysMainFragment;

public abstract class VerifySysBasicUiModule_VerifySysMainFragmentInject {

    private VerifySysBasicUiModule_VerifySysMainFragmentInject() {
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VerifySysMainFragmentSubcomponent.Factory builder);

    public interface VerifySysMainFragmentSubcomponent extends AndroidInjector<VerifySysMainFragment> {
        interface Factory extends AndroidInjector.Factory<VerifySysMainFragment> {
        }
    }
}

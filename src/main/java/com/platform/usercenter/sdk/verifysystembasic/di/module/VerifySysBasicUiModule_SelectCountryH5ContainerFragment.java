/*
 * Routes member injection for SelectCountryH5ContainerFragment through its own subcomponent: the
 * abstract method maps that subcomponent's factory onto the wildcard AndroidInjector.Factory
 * return type.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import Hb.AndroidInjector;

import com.platform.usercenter.sdk.verifysystembasic.webview.executor.SelectCountryH5ContainerFragment;

/**
 * SelectCountryH5ContainerFragment的inject
 */
public abstract class VerifySysBasicUiModule_SelectCountryH5ContainerFragment {

    private VerifySysBasicUiModule_SelectCountryH5ContainerFragment() {
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SelectCountryH5ContainerFragmentSubcomponent.Factory builder);

    /**
     * Subcomponent tied to one fragment type; its nested Factory builds the injector for that
     * fragment.
     */
    public interface SelectCountryH5ContainerFragmentSubcomponent extends AndroidInjector<SelectCountryH5ContainerFragment> {
        interface Factory extends AndroidInjector.Factory<SelectCountryH5ContainerFragment> {
        }
    }
}

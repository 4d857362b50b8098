/*
 * Produces VerifySysViewModelFactory from a map that links each ViewModel class to a Provider of
 * that view model. The map is fetched from creatorsProvider on every get call rather than kept
 * here, and it is handed to the new factory as returned. create and newInstance are static entry
 * points that wrap the constructors.
 */
package com.platform.usercenter.sdk.verifysystembasic.viewmodel;

import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import java.util.Map;

public final class VerifySysViewModelFactory_Factory implements Provider<VerifySysViewModelFactory> {
    private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

    public VerifySysViewModelFactory_Factory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
        this.creatorsProvider = creatorsProvider;
    }

    @Override
    public VerifySysViewModelFactory get() {
        return newInstance(creatorsProvider.get());
    }

    /**
     * create
     *
     * @param creatorsProvider
     * @return VerifySysViewModelFactory_Factory
     */
    public static VerifySysViewModelFactory_Factory create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
        return new VerifySysViewModelFactory_Factory(creatorsProvider);
    }

    /**
     * newInstance
     *
     * @param creators
     * @return VerifySysViewModelFactory
     */
    public static VerifySysViewModelFactory newInstance(Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
        return new VerifySysViewModelFactory(creators);
    }
}

/*
 * Sets the ViewModel factory field on VerifySysMainFragment. injectMembers takes one factory from
 * the stored provider and writes it through the static helper, which other code may also call
 * directly with a given factory.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui;

import javax.inject.Provider;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

public final class VerifySysMainFragment_MembersInjector implements MembersInjector<VerifySysMainFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public VerifySysMainFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<VerifySysMainFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new VerifySysMainFragment_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(VerifySysMainFragment instance) {
    // The provider is asked once per injection, so a fragment injected again gets whatever factory
    // the provider returns then.
    injectMFactory(instance, mFactoryProvider.get());
  }

  public static void injectMFactory(VerifySysMainFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}

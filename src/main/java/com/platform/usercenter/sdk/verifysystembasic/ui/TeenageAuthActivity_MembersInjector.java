/*
 * Fills two ViewModel factory fields on TeenageAuthActivity. injectMembers stores the first
 * provider itself, so the activity can get a factory later, and stores the factory the second
 * provider gives at injection time. The static helpers write the fields directly, so those fields
 * cannot be private.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui;

import javax.inject.Provider;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

public final class TeenageAuthActivity_MembersInjector implements MembersInjector<TeenageAuthActivity> {
  /**
   * Stored and injected as a provider, not resolved, so each later get() by the activity is up to
   * this provider.
   */
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  /**
   * Resolved once inside injectMembers, so the activity keeps whichever factory this provider
   * returned at that moment.
   */
  private final Provider<ViewModelProvider.Factory> mFactoryProvider2;

  public TeenageAuthActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider2) {
    this.mFactoryProvider = mFactoryProvider;
    this.mFactoryProvider2 = mFactoryProvider2;
  }

  public static MembersInjector<TeenageAuthActivity> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider2) {
    return new TeenageAuthActivity_MembersInjector(mFactoryProvider, mFactoryProvider2);
  }

  @Override
  public void injectMembers(TeenageAuthActivity instance) {
    // The provider is passed without calling get(), so this field holds the provider rather than a
    // factory.
    injectMFactoryProvider(instance, mFactoryProvider);
    injectMFactory(instance, mFactoryProvider2.get());
  }

  public static void injectMFactoryProvider(TeenageAuthActivity instance,
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    instance.mFactoryProvider = mFactoryProvider;
  }

  public static void injectMFactory(TeenageAuthActivity instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}

/*
 * Fills three fields on VerifySystemBasicMainActivity: its component, a ViewModel factory
 * provider, and a resolved factory. injectMembers resolves the component and the second factory
 * provider at injection time. It stores the first factory provider unresolved for later use. The
 * static helpers write the fields directly, so those fields must be reachable from this package
 * and cannot be private.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui;

import javax.inject.Provider;

import androidx.lifecycle.ViewModelProvider;

import com.platform.usercenter.sdk.verifysystembasic.di.component.VerifySystemBasicComponent;

import dagger.MembersInjector;

public final class VerifySystemBasicMainActivity_MembersInjector implements MembersInjector<VerifySystemBasicMainActivity> {
  /**
   * Resolved once per injection; the activity keeps the component this provider returned at that
   * moment.
   */
  private final Provider<VerifySystemBasicComponent> mVerifySystemBasicComponentProvider;

  /**
   * Injected as the provider itself, so the activity can ask it for a factory later.
   */
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  /**
   * Resolved during injectMembers into the activity's factory field, so it is a separate source
   * from the stored provider.
   */
  private final Provider<ViewModelProvider.Factory> mFactoryProvider2;

  public VerifySystemBasicMainActivity_MembersInjector(
      Provider<VerifySystemBasicComponent> mVerifySystemBasicComponentProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider2) {
    this.mVerifySystemBasicComponentProvider = mVerifySystemBasicComponentProvider;
    this.mFactoryProvider = mFactoryProvider;
    this.mFactoryProvider2 = mFactoryProvider2;
  }

  public static MembersInjector<VerifySystemBasicMainActivity> create(
      Provider<VerifySystemBasicComponent> mVerifySystemBasicComponentProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider2) {
    return new VerifySystemBasicMainActivity_MembersInjector(mVerifySystemBasicComponentProvider, mFactoryProvider, mFactoryProvider2);
  }

  @Override
  public void injectMembers(VerifySystemBasicMainActivity instance) {
    // The component is written first, then the provider, then the factory; each write is
    // independent, so the order only decides which provider's get() runs first.
    injectMVerifySystemBasicComponent(instance, mVerifySystemBasicComponentProvider.get());
    // No get() here: the field receives the provider, unlike the other two fields, which receive
    // resolved values.
    injectMFactoryProvider(instance, mFactoryProvider);
    injectMFactory(instance, mFactoryProvider2.get());
  }

  public static void injectMVerifySystemBasicComponent(VerifySystemBasicMainActivity instance,
      VerifySystemBasicComponent mVerifySystemBasicComponent) {
    instance.mVerifySystemBasicComponent = mVerifySystemBasicComponent;
  }

  public static void injectMFactoryProvider(VerifySystemBasicMainActivity instance,
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    instance.mFactoryProvider = mFactoryProvider;
  }

  public static void injectMFactory(VerifySystemBasicMainActivity instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}

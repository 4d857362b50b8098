/*
 * Injects the view model factory provider into SelectCountryH5ContainerFragment by assigning it to
 * the fragment's mFactoryProvider field, which therefore has to be reachable from this package.
 * injectMembers delegates to the static injectMFactoryProvider, which callers may also use
 * directly; the provider object is assigned as is, without calling get, and repeated injection
 * overwrites the field.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelectCountryH5ContainerFragment_MembersInjector implements MembersInjector<SelectCountryH5ContainerFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public SelectCountryH5ContainerFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<SelectCountryH5ContainerFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new SelectCountryH5ContainerFragment_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(SelectCountryH5ContainerFragment instance) {
    injectMFactoryProvider(instance, mFactoryProvider);
  }

  public static void injectMFactoryProvider(SelectCountryH5ContainerFragment instance,
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    instance.mFactoryProvider = mFactoryProvider;
  }
}

/*
 * Performs field injection for GetCaptchaExecutor under Dagger's MembersInjector contract: it
 * keeps the provider given to create or the constructor and, on injectMembers, writes that same
 * provider object into the executor's package-visible mFactoryProvider field. The provider is
 * stored, not invoked, so the factory is fetched later on each use.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetCaptchaExecutor_MembersInjector implements MembersInjector<GetCaptchaExecutor> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public GetCaptchaExecutor_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<GetCaptchaExecutor> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new GetCaptchaExecutor_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(GetCaptchaExecutor instance) {
    injectMFactoryProvider(instance, mFactoryProvider);
  }

  public static void injectMFactoryProvider(GetCaptchaExecutor instance,
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    instance.mFactoryProvider = mFactoryProvider;
  }
}

/*
 * A provider that builds a new VerifySysBasicRepository on each get(), taking its remote data
 * source from the wrapped provider. create builds the factory, and newInstance builds a repository
 * directly from a given data source.
 */
package com.platform.usercenter.sdk.verifysystembasic.repository;

import javax.inject.Provider;

import com.platform.usercenter.sdk.verifysystembasic.repository.remote.RemoteVerifySysBasicDataSource;

public final class VerifySysBasicRepository_Factory implements Provider<VerifySysBasicRepository> {
  private final Provider<RemoteVerifySysBasicDataSource> mRemoteProvider;

  public VerifySysBasicRepository_Factory(Provider<RemoteVerifySysBasicDataSource> mRemoteProvider) {
    this.mRemoteProvider = mRemoteProvider;
  }

  @Override
  public VerifySysBasicRepository get() {
    // The data source provider is asked again on every call, so whether repositories share one
    // data source depends on that provider.
    return newInstance(mRemoteProvider.get());
  }

  public static VerifySysBasicRepository_Factory create(
      Provider<RemoteVerifySysBasicDataSource> mRemoteProvider) {
    return new VerifySysBasicRepository_Factory(mRemoteProvider);
  }

  public static VerifySysBasicRepository newInstance(
      RemoteVerifySysBasicDataSource mRemote) {
    return new VerifySysBasicRepository(mRemote);
  }
}

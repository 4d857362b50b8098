/*
 * A provider that builds a new RemoteVerifySysBasicDataSource on each get(), fetching the API from
 * the wrapped provider. create builds the factory, and newInstance builds a data source from a
 * given API.
 */
package com.platform.usercenter.sdk.verifysystembasic.repository.remote;

import javax.inject.Provider;

import com.platform.usercenter.sdk.verifysystembasic.api.VerifySysBasicApi;

public final class RemoteVerifySysBasicDataSource_Factory implements Provider<RemoteVerifySysBasicDataSource> {
  private final Provider<VerifySysBasicApi> mApiProvider;

  public RemoteVerifySysBasicDataSource_Factory(Provider<VerifySysBasicApi> mApiProvider) {
    this.mApiProvider = mApiProvider;
  }

  @Override
  public RemoteVerifySysBasicDataSource get() {
    // The API provider is asked on every call, so whether data sources share one API object
    // depends on that provider.
    return newInstance(mApiProvider.get());
  }

  public static RemoteVerifySysBasicDataSource_Factory create(
      Provider<VerifySysBasicApi> mApiProvider) {
    return new RemoteVerifySysBasicDataSource_Factory(mApiProvider);
  }

  public static RemoteVerifySysBasicDataSource newInstance(VerifySysBasicApi mApi) {
    return new RemoteVerifySysBasicDataSource(mApi);
  }
}

/*
 * Produces the RemoteVerifySysBasicDataSource by passing a Retrofit from retrofitProvider to
 * VerifySysRepositoryModule.provideVerifySysDataSource, then checks the result with
 * Preconditions.checkNotNull. When retrofitProvider is the Retrofit factory in this package, this
 * is the last link of a chain that runs from interceptor to NetworkModule.Builder to Retrofit to
 * data source. Each factory in that chain pulls its input from the previous provider inside get(),
 * not when it is constructed.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import B.Preconditions;

import Rb.Provider;

import com.platform.usercenter.sdk.verifysystembasic.repository.remote.RemoteVerifySysBasicDataSource;

import kd.Retrofit;

public final class VerifySysRepositoryModule_ProvideVerifySysDataSourceFactory implements Provider<RemoteVerifySysBasicDataSource> {
    private final VerifySysRepositoryModule module;

    private final Provider<Retrofit> retrofitProvider;

    public VerifySysRepositoryModule_ProvideVerifySysDataSourceFactory(VerifySysRepositoryModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public RemoteVerifySysBasicDataSource get() {
        return provideVerifySysDataSource(module, retrofitProvider.get());
    }

    public static VerifySysRepositoryModule_ProvideVerifySysDataSourceFactory create(VerifySysRepositoryModule module, Provider<Retrofit> retrofitProvider) {
        return new VerifySysRepositoryModule_ProvideVerifySysDataSourceFactory(module, retrofitProvider);
    }

    public static RemoteVerifySysBasicDataSource provideVerifySysDataSource(VerifySysRepositoryModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNull(instance.provideVerifySysDataSource(retrofit));
    }
}

/*
 * Turns a NetworkModule.Builder into a Retrofit instance: get() asks builderProvider for a
 * Builder, then the static provideNormalRetrofit hands it to
 * VerifySysNetworkModule.provideNormalRetrofit and returns the result after
 * Preconditions.checkNotNull. With the network-module factory as builderProvider, the chain runs
 * interceptor, then Builder, then Retrofit.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import B.Preconditions;

import Rb.Provider;

import com.platform.usercenter.network.NetworkModule;

import kd.Retrofit;

/**
 * okhttp retrofit创建
 */
public final class VerifySysNetworkModule_ProvideNormalRetrofitFactory implements Provider<Retrofit> {
    private final VerifySysNetworkModule module;

    /**
     * Asked once per get() call; this class keeps no Builder of its own.
     */
    private final Provider<NetworkModule.Builder> builderProvider;

    public VerifySysNetworkModule_ProvideNormalRetrofitFactory(VerifySysNetworkModule module, Provider<NetworkModule.Builder> builderProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
    }

    @Override
    public Retrofit get() {
        return provideNormalRetrofit(module, builderProvider.get());
    }

    public static VerifySysNetworkModule_ProvideNormalRetrofitFactory create(VerifySysNetworkModule module, Provider<NetworkModule.Builder> builderProvider) {
        return new VerifySysNetworkModule_ProvideNormalRetrofitFactory(module, builderProvider);
    }

    public static Retrofit provideNormalRetrofit(VerifySysNetworkModule instance, NetworkModule.Builder builder) {
        return Preconditions.checkNotNull(instance.provideNormalRetrofit(builder));
    }
}

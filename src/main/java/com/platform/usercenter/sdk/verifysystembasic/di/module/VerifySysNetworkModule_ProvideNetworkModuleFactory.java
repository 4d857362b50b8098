/*
 * Builds a NetworkModule.Builder from the VerifySysNetworkModule and a logging Interceptor taken
 * from its own provider. Each get() fetches an interceptor from loggingInterceptorProvider and
 * passes it to the static provideNetworkModule, which delegates to the module and checks the
 * result with Preconditions.checkNotNull. The Builder it yields is the input the normal Retrofit
 * factory in this package consumes.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import B.Preconditions;

import Rb.Provider;

import com.platform.usercenter.network.NetworkModule;

import okhttp3.Interceptor;

public final class VerifySysNetworkModule_ProvideNetworkModuleFactory implements Provider<NetworkModule.Builder> {
    private final VerifySysNetworkModule module;

    private final Provider<Interceptor> loggingInterceptorProvider;

    public VerifySysNetworkModule_ProvideNetworkModuleFactory(VerifySysNetworkModule module, Provider<Interceptor> loggingInterceptorProvider) {
        this.module = module;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
    }

    @Override
    public NetworkModule.Builder get() {
        // The interceptor is pulled at call time, not at construction, so its provider is asked
        // only when a Builder is needed.
        return provideNetworkModule(module, loggingInterceptorProvider.get());
    }

    public static VerifySysNetworkModule_ProvideNetworkModuleFactory create(VerifySysNetworkModule module, Provider<Interceptor> loggingInterceptorProvider) {
        return new VerifySysNetworkModule_ProvideNetworkModuleFactory(module, loggingInterceptorProvider);
    }

    public static NetworkModule.Builder provideNetworkModule(VerifySysNetworkModule instance, Interceptor loggingInterceptor) {
        return Preconditions.checkNotNull(instance.provideNetworkModule(loggingInterceptor));
    }
}

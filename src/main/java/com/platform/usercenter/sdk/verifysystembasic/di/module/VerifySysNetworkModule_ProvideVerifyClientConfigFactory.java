/*
 * Hands out the VerifyClientConfig that VerifySysNetworkModule creates, and takes no other inputs.
 * Both get() and the static provideVerifyClientConfig end in the module call; the static form lets
 * code that already holds a module skip the factory object.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import B.Preconditions;

import Rb.Provider;

import com.platform.usercenter.sdk.verifysystembasic.data.VerifyClientConfig;

public final class VerifySysNetworkModule_ProvideVerifyClientConfigFactory implements Provider<VerifyClientConfig> {
    private final VerifySysNetworkModule module;

    public VerifySysNetworkModule_ProvideVerifyClientConfigFactory(VerifySysNetworkModule module) {
        this.module = module;
    }

    @Override
    public VerifyClientConfig get() {
        return provideVerifyClientConfig(module);
    }

    public static VerifySysNetworkModule_ProvideVerifyClientConfigFactory create(VerifySysNetworkModule module) {
        return new VerifySysNetworkModule_ProvideVerifyClientConfigFactory(module);
    }

    /**
     * The return value passes through Preconditions.checkNotNull unchanged.
     */
    public static VerifyClientConfig provideVerifyClientConfig(VerifySysNetworkModule instance) {
        return Preconditions.checkNotNull(instance.provideVerifyClientConfig());
    }
}

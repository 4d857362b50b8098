/*
 * Supplies a ProtocolHelper by asking the stored HelperModule for one on each get() call; the
 * static provideProtocolHelper does the same for callers that already hold a module.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import B.Preconditions;

import Rb.Provider;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;

public final class HelperModule_ProvideProtocolHelperFactory implements Provider<ProtocolHelper> {
    private final HelperModule module;

    public HelperModule_ProvideProtocolHelperFactory(HelperModule module) {
        this.module = module;
    }

    @Override
    public ProtocolHelper get() {
        return provideProtocolHelper(module);
    }

    public static HelperModule_ProvideProtocolHelperFactory create(HelperModule module) {
        return new HelperModule_ProvideProtocolHelperFactory(module);
    }

    public static ProtocolHelper provideProtocolHelper(HelperModule instance) {
        // The module's result goes through Preconditions.checkNotNull before it reaches the
        // caller.
        return Preconditions.checkNotNull(instance.provideProtocolHelper());
    }
}

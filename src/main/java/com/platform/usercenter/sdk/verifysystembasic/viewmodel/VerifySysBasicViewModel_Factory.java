/*
 * Builds VerifySysBasicViewModel from a repository and a protocol helper, each taken from its own
 * Provider. get asks both providers on every call and passes the results to newInstance, so the
 * view model gets whatever scope those providers apply. create is a static constructor that
 * returns a new factory each time, with no shared instance.
 */
package com.platform.usercenter.sdk.verifysystembasic.viewmodel;

import javax.inject.Provider;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;
import com.platform.usercenter.sdk.verifysystembasic.repository.IVerifySysBasicRepository;

public final class VerifySysBasicViewModel_Factory implements Provider<VerifySysBasicViewModel> {
    private final Provider<IVerifySysBasicRepository> mRepositoryProvider;
    private final Provider<ProtocolHelper> mProtocolHelperProvider;

    public VerifySysBasicViewModel_Factory(Provider<IVerifySysBasicRepository> mRepositoryProvider,
                                           Provider<ProtocolHelper> mProtocolHelperProvider) {
        this.mRepositoryProvider = mRepositoryProvider;
        this.mProtocolHelperProvider = mProtocolHelperProvider;
    }

    @Override
    public VerifySysBasicViewModel get() {
        // The repository provider is asked before the protocol helper provider, matching the
        // constructor's parameter order; a null from either is passed on unchecked.
        return newInstance(mRepositoryProvider.get(), mProtocolHelperProvider.get());
    }

    /**
     * create
     *
     * @param mRepositoryProvider
     * @param mProtocolHelperProvider
     * @return VerifySysBasicViewModel_Factory
     */
    public static VerifySysBasicViewModel_Factory create(Provider<IVerifySysBasicRepository> mRepositoryProvider,
                                                         Provider<ProtocolHelper> mProtocolHelperProvider) {
        return new VerifySysBasicViewModel_Factory(mRepositoryProvider, mProtocolHelperProvider);
    }

    /**
     * newInstance
     *
     * @param mRepository
     * @param mProtocolHelper
     * @return VerifySysBasicViewModel
     */
    public static VerifySysBasicViewModel newInstance(IVerifySysBasicRepository mRepository, ProtocolHelper mProtocolHelper) {
        return new VerifySysBasicViewModel(mRepository, mProtocolHelper);
    }
}

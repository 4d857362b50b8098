/*
 * Supplies SessionViewModel instances through the javax.inject Provider interface; create always
 * returns the one factory held in a lazily initialized holder class, while get and newInstance
 * build a new no-argument view model on each call.
 */
package com.platform.usercenter.sdk.verifysystembasic.viewmodel;

import javax.inject.Provider;

public final class SessionViewModel_Factory implements Provider<SessionViewModel> {
    @Override
    public SessionViewModel get() {
        return newInstance();
    }

    /**
     * create
     *
     * @return SessionViewModel_Factory
     */
    public static SessionViewModel_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * newInstance
     *
     * @return SessionViewModel
     */
    public static SessionViewModel newInstance() {
        return new SessionViewModel();
    }

    public static final class InstanceHolder {
        private static final SessionViewModel_Factory INSTANCE = new SessionViewModel_Factory();

        private InstanceHolder() {
        }
    }
}

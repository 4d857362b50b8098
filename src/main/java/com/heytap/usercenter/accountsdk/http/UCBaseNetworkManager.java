/*
 * Lazily builds one NetworkModule per manager from the subclass-supplied environment URL, with
 * debug turned off.
 */
package com.heytap.usercenter.accountsdk.http;

import com.platform.usercenter.network.NetworkModule;

import marker.ApiMarker;

@ApiMarker
public abstract class UCBaseNetworkManager {

    private NetworkModule mNetworkModule;

    private NetworkModule.Builder getNetworkBuilder(String url, boolean isRollBack) {
        return new NetworkModule.Builder(url)
                .setIsDebug(isRollBack);
    }

    public abstract String getUrlByEnvironment();

    public NetworkModule getNetworkModule() {
        // The module is built on the first call and cached, so later changes to
        // getUrlByEnvironment's result are not picked up.
        if (mNetworkModule == null) {
            mNetworkModule = getNetworkBuilder(getUrlByEnvironment(), false).build();
        }
        return mNetworkModule;
    }
}

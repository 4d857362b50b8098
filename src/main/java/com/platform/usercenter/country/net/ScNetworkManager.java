package com.platform.usercenter.country.net;

import com.platform.usercenter.network.NetworkModule;
import com.platform.usercenter.tools.env.EnvConstantManager;

/**
 * The country picker's network: the account network module's builder for a server, debug as the
 * environment says.
 */
public final class ScNetworkManager {

    private ScNetworkManager() {
    }

    public static NetworkModule.Builder getNetworkBuilder(String url) {
        return new NetworkModule.Builder(url).setIsDebug(EnvConstantManager.getInstance().DEBUG());
    }
}

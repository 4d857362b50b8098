package com.platform.account.net;

import com.platform.account.net.app.AppConfig;

/**
 * Holds the account network layer's app settings. Every region is served by the one configured
 * server, so the host of a region is the configured base URL.
 */
public final class NetRequestManager {
    private static final NetRequestManager INSTANCE = new NetRequestManager();

    private volatile AppConfig appConfig;

    private NetRequestManager() {
    }

    public static NetRequestManager getInstance() {
        return INSTANCE;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public String getHostByCurrentRegion(String baseUrl) {
        AppConfig config = appConfig;
        return getHostByRegion(baseUrl, config == null ? null : config.getRegion());
    }

    public String getHostByRegion(String baseUrl, String region) {
        return baseUrl;
    }
}

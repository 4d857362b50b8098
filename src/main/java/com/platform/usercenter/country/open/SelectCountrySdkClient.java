package com.platform.usercenter.country.open;

/**
 * The country picker's entry: holds the settings that the picker's screens and requests read.
 */
public final class SelectCountrySdkClient {
    private static final SelectCountrySdkClient INSTANCE = new SelectCountrySdkClient();

    private volatile SelectCountrySdkConfig config;

    private SelectCountrySdkClient() {
    }

    public static SelectCountrySdkClient get() {
        return INSTANCE;
    }

    public void init(SelectCountrySdkConfig config) {
        this.config = config;
    }

    public SelectCountrySdkConfig getSelectCountrySdkConfig() {
        return config;
    }
}

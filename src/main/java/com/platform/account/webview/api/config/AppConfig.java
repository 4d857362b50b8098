/*
 * Settings that the account's web container reads: the context, business id, brand, region code,
 * open-SDK and debugging flags, the JS API interceptor and the web log callback. A Builder
 * collects them, and build copies them into the config. Afterwards only brand and region code can
 * change, through their setters; everything else is fixed.
 */
package com.platform.account.webview.api.config;

import android.content.Context;

import com.platform.account.webview.api.IJsApiInterceptor;
import com.platform.account.webview.api.IWebLogCallback;

/**
 * The settings of the account's web container, given once to WebViewManager.init.
 */
public class AppConfig {
    /**
     * The application context, as the Builder stores it.
     */
    private final Context context;
    private final String businessId;
    /**
     * Volatile because brand and region code can change after build, and a value set on one thread
     * must be seen by readers on others.
     */
    private volatile String brand;
    private volatile String regionCode;
    /**
     * False unless the builder set it; the same holds for enableWebViewDebugging.
     */
    private final boolean isOpenSdk;
    private final boolean enableWebViewDebugging;
    private final IJsApiInterceptor jsApiInterceptor;
    private final IWebLogCallback webLogCallback;

    /**
     * Copies the builder's values, so builder calls made after build do not reach this config.
     */
    private AppConfig(Builder builder) {
        this.context = builder.context;
        this.businessId = builder.businessId;
        this.brand = builder.brand;
        this.regionCode = builder.regionCode;
        this.isOpenSdk = builder.isOpenSdk;
        this.enableWebViewDebugging = builder.enableWebViewDebugging;
        this.jsApiInterceptor = builder.jsApiInterceptor;
        this.webLogCallback = builder.webLogCallback;
    }

    public Context getContext() {
        return context;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public boolean isOpenSdk() {
        return isOpenSdk;
    }

    public boolean enableWebViewDebugging() {
        return enableWebViewDebugging;
    }

    /** Decides, before a page's JS API call runs, whether it is refused (true). */
    public IJsApiInterceptor getJsApiInterceptor() {
        return jsApiInterceptor;
    }

    public IWebLogCallback getWebLogCallback() {
        return webLogCallback;
    }

    public static class Builder {
        private final Context context;
        private String businessId;
        private String brand;
        private String regionCode;
        private boolean isOpenSdk;
        private boolean enableWebViewDebugging;
        private IJsApiInterceptor jsApiInterceptor;
        /**
         * If they are never set, the interceptor and the log callback stay null.
         */
        private IWebLogCallback webLogCallback;

        public Builder(Context context) {
            // Stores the application context of whatever context is passed in, so an activity
            // given here is not held. A null context stays null.
            this.context = context == null ? null : context.getApplicationContext();
        }

        public Builder setBusinessId(String businessId) {
            this.businessId = businessId;
            return this;
        }

        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder setRegionCode(String regionCode) {
            this.regionCode = regionCode;
            return this;
        }

        public Builder setIsOpenSdk(boolean isOpenSdk) {
            this.isOpenSdk = isOpenSdk;
            return this;
        }

        public Builder setEnableWebViewDebugging(boolean enable) {
            this.enableWebViewDebugging = enable;
            return this;
        }

        public Builder setJsApiInterceptor(IJsApiInterceptor interceptor) {
            this.jsApiInterceptor = interceptor;
            return this;
        }

        public Builder setWebLogCallback(IWebLogCallback callback) {
            this.webLogCallback = callback;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can build
         * several.
         */
        public AppConfig build() {
            return new AppConfig(this);
        }
    }
}

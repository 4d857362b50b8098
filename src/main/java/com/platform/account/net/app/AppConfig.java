/*
 * Holds the account network layer's settings, built once through Builder. Only the region can
 * change afterwards, through setRegion, and any field the Builder never set stays null.
 */
package com.platform.account.net.app;

import bizheader.BizHeaderBase;

/** The account network layer's app settings: the business key, the region and where to log. */
public class AppConfig {
    private final String requestBizKey;
    private final BizHeaderBase bizHeaderManager;
    private final LogPrinter logProvider;
    /**
     * Volatile, so a region set on one thread is seen by readers on others, such as
     * NetRequestManager.getHostByCurrentRegion.
     */
    private volatile String region;

    /**
     * Copies the builder's values, so Builder calls made after build do not reach this config.
     */
    private AppConfig(Builder builder) {
        this.requestBizKey = builder.requestBizKey;
        this.bizHeaderManager = builder.bizHeaderManager;
        this.logProvider = builder.logProvider;
        this.region = builder.region;
    }

    public String getRequestBizKey() {
        return requestBizKey;
    }

    public BizHeaderBase getBizHeaderManager() {
        return bizHeaderManager;
    }

    public LogPrinter getLogProvider() {
        return logProvider;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public static class Builder {
        private String requestBizKey;
        private BizHeaderBase bizHeaderManager;
        private LogPrinter logProvider;
        private String region;

        public Builder setRequestBizKey(String requestBizKey) {
            this.requestBizKey = requestBizKey;
            return this;
        }

        public Builder setBizHeaderManager(BizHeaderBase bizHeaderManager) {
            this.bizHeaderManager = bizHeaderManager;
            return this;
        }

        public Builder setLogProvider(LogPrinter logProvider) {
            this.logProvider = logProvider;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        /**
         * Each call returns a new config, so one builder can be used to build several.
         */
        public AppConfig build() {
            return new AppConfig(this);
        }
    }
}

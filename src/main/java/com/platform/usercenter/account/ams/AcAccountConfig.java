/*
 * Holds an app's account settings, built only through Builder or a subclass because the
 * constructor is protected; once built, the values never change. The builder collects the id, key
 * and timeout through chained setters, and create() passes them to the constructor.
 */
package com.platform.usercenter.account.ams;

import marker.ApiMarker;

/** The app's account settings: its app id and key at the account server, and the call timeout (ms). */
@ApiMarker
public class AcAccountConfig {
    public static final long DEFAULT_REQ_TIMEOUT = 10_000L;

    private final String appId;
    private final String appKey;
    private final long timeout;

    protected AcAccountConfig(String appId, String appKey, long timeout) {
        this.appId = appId;
        this.appKey = appKey;
        // A timeout of zero or less falls back to the default: setTimeout(0) or setTimeout(-5)
        // both give 10000 ms, while 3000 stays 3000.
        this.timeout = timeout > 0 ? timeout : DEFAULT_REQ_TIMEOUT;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public long getTimeout() {
        return timeout;
    }

    @ApiMarker
    public static class Builder {
        protected String appId;
        protected String appKey;
        /**
         * Starts at the default, so create() without setTimeout gives 10000 ms.
         */
        protected long timeout = DEFAULT_REQ_TIMEOUT;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public AcAccountConfig create() {
            return new AcAccountConfig(appId, appKey, timeout);
        }
    }
}

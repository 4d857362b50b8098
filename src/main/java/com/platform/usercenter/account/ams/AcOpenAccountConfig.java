/*
 * Extends the base config with a brand name and a country. Its Builder subclass overrides the
 * inherited setters so they return this subclass type, which lets the brand and country setters
 * follow in one chain. create() hands the builder itself to the private constructor. That
 * constructor copies the inherited fields through the base constructor, so the timeout default
 * still applies, and stores the Brand as its lowercase name.
 */
package com.platform.usercenter.account.ams;

import marker.ApiMarker;

/**
 * The account settings of an app that signs its users in through the open (web) account service:
 * besides the app id and key, the phone brand it runs as and the country it serves.
 */
@ApiMarker
public class AcOpenAccountConfig extends AcAccountConfig {
    private final String brand;
    private final String country;

    private AcOpenAccountConfig(Builder builder) {
        super(builder.appId, builder.appKey, builder.timeout);
        // brand cannot be null here: it starts as BRAND_OTHER and setBrand maps null to
        // BRAND_OTHER, so an unset brand gives "other".
        this.brand = builder.brand.getName();
        this.country = builder.country;
    }

    public String getBrand() {
        return brand;
    }

    public String getCountry() {
        return country;
    }

    @ApiMarker
    public enum Brand {
        BRAND_OPPO("oppo"),
        BRAND_ONEPLUS("oneplus"),
        BRAND_REALME("realme"),
        BRAND_OTHER("other");

        private final String name;

        Brand(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    @ApiMarker
    public static class Builder extends AcAccountConfig.Builder {
        private Brand brand = Brand.BRAND_OTHER;
        /**
         * Defaults to "", and setCountry maps null to "", so getCountry() never returns null.
         */
        private String country = "";

        /**
         * The overrides only narrow the return type; without them setAppId would return the base
         * Builder, and setBrand could not be chained after it.
         */
        @Override
        public Builder setAppId(String appId) {
            super.setAppId(appId);
            return this;
        }

        @Override
        public Builder setAppKey(String appKey) {
            super.setAppKey(appKey);
            return this;
        }

        @Override
        public Builder setTimeout(long timeout) {
            super.setTimeout(timeout);
            return this;
        }

        public Builder setBrand(Brand brand) {
            this.brand = brand == null ? Brand.BRAND_OTHER : brand;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country == null ? "" : country;
            return this;
        }

        @Override
        public AcOpenAccountConfig create() {
            return new AcOpenAccountConfig(this);
        }
    }
}

/*
 * Holds one verification request as fourteen final fields that only its Builder can fill, and
 * carries them between screens as a Parcelable. Builder setters collect the values and create()
 * copies them in through the private constructor. newBuilder() copies them back out, so a caller
 * can change a few and build a new config while this one stays as it is. ssoId and requestCode
 * have no Builder setter, so they only arrive from an existing config or from a parcel.
 */
package com.platform.usercenter.sdk.verifysystembasic.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.platform.usercenter.basic.annotation.Keep;

/**
 * What a business asks the verification for: the kind of operation ("VERIFY_TYPE",
 * "COMPLETE_TYPE"), the business and app it runs for, the account's tokens and the region and
 * brand of the client. It travels to the verification page in the intent.
 */
@Keep
public class VerifyBusinessParamConfig implements Parcelable {
    public final String operateType;
    public final String businessId;
    public final String requestCode;
    public final String mk;
    public final String mS;
    public final String appId;
    public final String ssoId;
    public final String userToken;
    public final String processToken;
    public final String deviceId;
    public final String curBrand;
    public final String curRegion;
    public final boolean open;
    public final boolean exp;

    /**
     * Reads the builder's fields once, so later setter calls on the same Builder do not reach a
     * config already created.
     */
    private VerifyBusinessParamConfig(Builder b) {
        operateType = b.operateType;
        businessId = b.businessId;
        requestCode = b.requestCode;
        mk = b.mk;
        mS = b.mS;
        appId = b.appId;
        ssoId = b.ssoId;
        userToken = b.userToken;
        processToken = b.processToken;
        deviceId = b.deviceId;
        curBrand = b.curBrand;
        curRegion = b.curRegion;
        open = b.open;
        exp = b.exp;
    }

    /**
     * Returns the same value as the public field open; VerifyImpl reads open through this getter
     * but reads exp straight from the field.
     */
    public boolean isOpen() {
        return open;
    }

    /**
     * Copies all fourteen values, ssoId and requestCode included, into a fresh Builder; changes
     * made there become a new config only when create() is called.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match createFromParcel value for value: a field added, dropped or
        // moved on one side only shifts every later read onto the wrong field.
        dest.writeString(operateType);
        dest.writeString(businessId);
        dest.writeString(requestCode);
        dest.writeString(mk);
        dest.writeString(mS);
        dest.writeString(appId);
        dest.writeString(ssoId);
        dest.writeString(userToken);
        dest.writeString(processToken);
        dest.writeString(deviceId);
        dest.writeString(curBrand);
        dest.writeString(curRegion);
        // Booleans go as ints, 1 for true and 0 for false, and the reader treats any non-zero int
        // as true.
        dest.writeInt(open ? 1 : 0);
        dest.writeInt(exp ? 1 : 0);
    }

    public static final Creator<VerifyBusinessParamConfig> CREATOR = new Creator<VerifyBusinessParamConfig>() {
        @Override
        public VerifyBusinessParamConfig createFromParcel(Parcel in) {
            // Filling the Builder's private fields directly works because Builder is nested in
            // this class; besides Builder(config), this is the only way ssoId and requestCode get
            // set.
            Builder b = new Builder();
            b.operateType = in.readString();
            b.businessId = in.readString();
            b.requestCode = in.readString();
            b.mk = in.readString();
            b.mS = in.readString();
            b.appId = in.readString();
            b.ssoId = in.readString();
            b.userToken = in.readString();
            b.processToken = in.readString();
            b.deviceId = in.readString();
            b.curBrand = in.readString();
            b.curRegion = in.readString();
            b.open = in.readInt() != 0;
            b.exp = in.readInt() != 0;
            return b.create();
        }

        @Override
        public VerifyBusinessParamConfig[] newArray(int size) {
            return new VerifyBusinessParamConfig[size];
        }
    };

    /**
     * A fresh Builder starts with every string null and both flags false, and create() checks
     * nothing, so a config may carry null in any string field. Each setter replaces its value and
     * returns the same Builder for chaining.
     */
    public static class Builder {
        private String operateType;
        private String businessId;
        private String requestCode;
        private String mk;
        private String mS;
        private String appId;
        private String ssoId;
        private String userToken;
        private String processToken;
        private String deviceId;
        private String curBrand;
        private String curRegion;
        private boolean open;
        private boolean exp;

        public Builder() {
        }

        /** Starts from the values of {@code config}, or empty when it is null. */
        public Builder(VerifyBusinessParamConfig config) {
            if (config != null) {
                operateType = config.operateType;
                businessId = config.businessId;
                requestCode = config.requestCode;
                mk = config.mk;
                mS = config.mS;
                appId = config.appId;
                ssoId = config.ssoId;
                userToken = config.userToken;
                processToken = config.processToken;
                deviceId = config.deviceId;
                curBrand = config.curBrand;
                curRegion = config.curRegion;
                open = config.open;
                exp = config.exp;
            }
        }

        public Builder operateType(String operateType) {
            this.operateType = operateType;
            return this;
        }

        public Builder businessId(String businessId) {
            this.businessId = businessId;
            return this;
        }

        /**
         * bizk and bizs fill the fields mk and mS.
         */
        public Builder bizk(String bizk) {
            this.mk = bizk;
            return this;
        }

        public Builder bizs(String bizs) {
            this.mS = bizs;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Stores the token and replaces any earlier one: calling it twice keeps only the second
         * token.
         */
        public Builder addUserToken(String userToken) {
            this.userToken = userToken;
            return this;
        }

        public Builder processToken(String processToken) {
            this.processToken = processToken;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder curBrand(String curBrand) {
            this.curBrand = curBrand;
            return this;
        }

        public Builder curRegion(String curRegion) {
            this.curRegion = curRegion;
            return this;
        }

        public Builder isOpen(boolean open) {
            this.open = open;
            return this;
        }

        public Builder isExp(boolean exp) {
            this.exp = exp;
            return this;
        }

        /**
         * May be called more than once; each call returns a new config holding the builder's
         * values at that moment.
         */
        public VerifyBusinessParamConfig create() {
            return new VerifyBusinessParamConfig(this);
        }
    }
}

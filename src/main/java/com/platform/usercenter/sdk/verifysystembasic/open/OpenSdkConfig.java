package com.platform.usercenter.sdk.verifysystembasic.open;

/**
 * How the verification runs inside another app: whether as the open SDK, for the overseas
 * service, and for which brand and region.
 */
public final class OpenSdkConfig {
    private final boolean open;
    private final boolean exp;
    private final String curBrand;
    private final String curRegion;

    public OpenSdkConfig(boolean open, boolean exp, String curBrand, String curRegion) {
        this.open = open;
        this.exp = exp;
        this.curBrand = curBrand;
        this.curRegion = curRegion;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isExp() {
        return exp;
    }

    public String getCurBrand() {
        return curBrand == null ? "" : curBrand;
    }

    public String getCurRegion() {
        return curRegion == null || curRegion.isEmpty() ? "CN" : curRegion;
    }
}

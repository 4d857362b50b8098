package com.platform.usercenter.country.open;

import android.os.Build;

import com.platform.usercenter.tools.device.UCDeviceInfoUtil;
import com.platform.usercenter.tools.os.UCRuntimeEnvironment;

/**
 * The country picker's settings: the device's region and brand, whether it runs in the export
 * build, and whether the region headers are sent with its requests (off unless opened).
 */
public class SelectCountrySdkConfig {
    private final boolean open;
    private final boolean exp;
    private final boolean overseaOp;
    private final String curRegion;
    private final String curBrand;

    private SelectCountrySdkConfig(Builder builder) {
        open = builder.open;
        exp = builder.exp;
        overseaOp = builder.overseaOp;
        curRegion = builder.curRegion;
        curBrand = builder.curBrand;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isExp() {
        return exp;
    }

    public boolean isOverseaOp() {
        return overseaOp;
    }

    public String getCurRegion() {
        return curRegion;
    }

    public String getCurBrand() {
        return curBrand;
    }

    public static class Builder {
        private boolean open;
        private boolean exp = UCRuntimeEnvironment.sIsExp;
        private boolean overseaOp = UCRuntimeEnvironment.sIsExp;
        private String curRegion = UCDeviceInfoUtil.getCurRegion();
        private String curBrand = Build.BRAND;

        public SelectCountrySdkConfig create() {
            return new SelectCountrySdkConfig(this);
        }
    }
}

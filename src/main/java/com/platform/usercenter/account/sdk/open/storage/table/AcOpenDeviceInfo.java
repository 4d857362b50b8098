package com.platform.usercenter.account.sdk.open.storage.table;

import com.platform.usercenter.common.util.AcJsonUtils;

import marker.ApiMarker;

import java.io.Serializable;

/**
 * Serializable pairing of an open id with the caller's package name; toString returns its JSON
 * form rather than a field dump.
 */
@ApiMarker
public class AcOpenDeviceInfo implements Serializable {

    /**统一id*/
    private String openId;

    /**接入方包名*/
    private String packageName;


    public String getOpenId() {
        return openId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return AcJsonUtils.toJson(this);
    }
}

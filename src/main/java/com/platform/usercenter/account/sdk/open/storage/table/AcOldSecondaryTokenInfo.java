package com.platform.usercenter.account.sdk.open.storage.table;

import com.platform.usercenter.common.util.AcJsonUtils;

import java.io.Serializable;

import marker.ApiMarker;

/**
 * A package's token stored by the older SDK (row of secondary_token_tb).
 */
@ApiMarker
public class AcOldSecondaryTokenInfo implements Serializable {
    private String userId;
    private String pkg;
    private String pkgSign;
    private String secondaryToken;
    private String userTime;
    private String json;

    public AcOldSecondaryTokenInfo() {
    }

    public AcOldSecondaryTokenInfo(String userId, String pkg, String pkgSign, String secondaryToken, String userTime, String json) {
        this.userId = userId;
        this.pkg = pkg;
        this.pkgSign = pkgSign;
        this.secondaryToken = secondaryToken;
        this.userTime = userTime;
        this.json = json;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getPkgSign() {
        return pkgSign;
    }

    public void setPkgSign(String pkgSign) {
        this.pkgSign = pkgSign;
    }

    public String getSecondaryToken() {
        return secondaryToken;
    }

    public void setSecondaryToken(String secondaryToken) {
        this.secondaryToken = secondaryToken;
    }

    public String getUserTime() {
        return userTime;
    }

    public void setUserTime(String userTime) {
        this.userTime = userTime;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return AcJsonUtils.toJson(this);
    }
}

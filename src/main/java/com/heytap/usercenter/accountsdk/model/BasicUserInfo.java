package com.heytap.usercenter.accountsdk.model;

import androidx.annotation.Keep;

import com.platform.usercenter.common.util.AcJsonUtils;

/**
 * An account's profile as the server gives it; validTime is when the kept copy goes stale.
 */
@Keep
public class BasicUserInfo {
    public String ssoid;
    public String userName;
    public String accountName;
    public String avatarUrl;
    public String country;
    public String boundPhone;
    public String boundEmail;
    public boolean userNameNeedModify;
    public long validTime;

    public String toJson() {
        return AcJsonUtils.toJson(this);
    }

    @Override
    public String toString() {
        return toJson();
    }
}

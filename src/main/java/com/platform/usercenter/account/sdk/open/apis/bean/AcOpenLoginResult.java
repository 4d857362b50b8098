package com.platform.usercenter.account.sdk.open.apis.bean;

import androidx.annotation.Keep;

import com.platform.usercenter.account.ams.apis.beans.AcTokenBean;

import java.util.Map;

/**
 * What the sign-in page hands the SDK (JS API accountExternalSdk.setToken, "loginResp") once the
 * user has signed in.
 */
@Keep
public class AcOpenLoginResult {
    public String ssoid;
    public String deviceId;
    /** The account's own tokens. */
    public AcTokenBean accountToken;
    public String primaryToken;
    public String refreshTicket;
    /** Package name to that package's token. */
    public Map<String, String> secondaryTokenMap;
    public String country;
    public String avatarUrl;
    public String userName;
    public String accountName;
}

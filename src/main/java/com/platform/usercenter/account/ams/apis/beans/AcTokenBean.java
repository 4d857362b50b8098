package com.platform.usercenter.account.ams.apis.beans;

import androidx.annotation.Keep;

/** A token set as the account server issues it: the tokens, their lifetimes and refresh margins (ms). */
@Keep
public class AcTokenBean {
    public String idToken;
    public String accessToken;
    public String refreshToken;
    public long accessTokenExp;
    public long refreshTokenExp;
    public long accessTokenRfAdv;
    public long refreshTokenRfAdv;
}

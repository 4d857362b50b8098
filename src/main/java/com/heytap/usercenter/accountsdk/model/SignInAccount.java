package com.heytap.usercenter.accountsdk.model;

import androidx.annotation.Keep;

/**
 * The answer to a request for the signed-in account: whether one is signed in, its token and
 * profile, and a result code (see StatusCodeUtil).
 */
@Keep
public class SignInAccount {
    public boolean isLogin;
    public String token;
    public String deviceId;
    public String resultCode;
    public String resultMsg;
    public BasicUserInfo userInfo;

    @Override
    public String toString() {
        return "SignInAccount{isLogin=" + isLogin + ", resultCode='" + resultCode + "', resultMsg='" + resultMsg
                + "', userInfo=" + userInfo + '}';
    }
}

package com.heytap.usercenter.accountsdk.http;

import androidx.annotation.Keep;

import com.platform.usercenter.basic.annotation.NoSign;
import com.platform.usercenter.tools.algorithm.MD5Util;
import com.platform.usercenter.tools.algorithm.UCSignHelper;

/**
 * The body of a request for the profile of the account whose token is given; signed over its
 * other fields.
 */
@Keep
public class AccountBasicParam {
    private final long timestamp = System.currentTimeMillis();
    private final String userToken;
    @NoSign
    public final String sign;

    public AccountBasicParam(String userToken) {
        this.userToken = userToken;
        this.sign = MD5Util.md5Hex(UCSignHelper.signWithAnnotation(this));
    }
}

/*
 * Holds the authorization code of an OAuth result, set once by the constructor and read back
 * through its getter.
 */
package com.platform.usercenter.account.oauth.beans;

import marker.ApiMarker;

/**
 * 授权结果
 */
@ApiMarker
public class AcOAuthResult {
    /**
     * 授权码
     */
    private String authCode;

    public AcOAuthResult(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}

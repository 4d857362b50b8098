/*
 * Request and response beans for business authorization. AuthorizeRequest signs its account id
 * token, business app key and environment info once all three are assigned. BizAuthResponse
 * carries the issued business token and a device id.
 */
package com.platform.usercenter.account.sdk.open.apis.bean;

import com.platform.usercenter.account.ams.apis.beans.AcTokenBean;

import androidx.annotation.Keep;

@Keep
public class AcOpenAuthorizeBean {
    @Keep
    public static class AuthorizeRequest extends AcOpenBaseBizkRequestBean<AuthorizeRequest> {
        public final String accountIdToken;
        public final String bizAppKey;
        public final String envInfo;

        public AuthorizeRequest(String accountIdToken, String bizAppKey, String envInfo) {
            this.envInfo = envInfo;
            this.accountIdToken = accountIdToken;
            this.bizAppKey = bizAppKey;
            sign(this);
        }

        @Override
        public String toString() {
            return "AuthorizeRequest{envInfo='" + this.envInfo + '\'' + ", accountIdToken='" + this.accountIdToken + '\'' + ", bizAppKey='" + this.bizAppKey + '\'' + '}';
        }
    }

    @Keep
    public static class BizAuthResponse {
        public AcTokenBean bizToken;
        public String deviceId;
    }
}

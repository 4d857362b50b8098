/*
 * Signed logout request with user and secondary tokens. Its fields are not final, so any change
 * after construction leaves sign stale until sign is called again.
 */
package com.platform.usercenter.account.sdk.open.apis.bean;

import androidx.annotation.Keep;

@Keep
public class AcOpenLogoutBean {
    @Keep
    public static class LogoutRequest extends AcOpenBaseBizkRequestBean<LogoutRequest> {
        public String userToken;
        public String secondaryToken;

        public LogoutRequest(String userToken, String secondaryToken) {
            this.userToken = userToken;
            this.secondaryToken = secondaryToken;
            sign(this);
        }
    }


}

package com.platform.usercenter.account.sdk.open.apis.bean;

import f.a_2;

@a_2
public class AcOpenLogoutBean {
    @a_2
    public static class LogoutRequest extends AcOpenBaseBizkRequestBean<LogoutRequest> {
        /**
         * These fields are not final. Reassigning them after construction leaves the stored sign
         * out of date.
         */
        public String userToken;
        public String secondaryToken;

        public LogoutRequest(String userToken, String secondaryToken) {
            this.userToken = userToken;
            this.secondaryToken = secondaryToken;
            sign(this);
        }
    }


}

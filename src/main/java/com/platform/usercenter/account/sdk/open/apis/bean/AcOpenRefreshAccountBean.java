/*
 * Beans for the refresh call. Response returns a map of secondary tokens and a token bean. Request
 * takes its bizk as an argument instead of the default, and signs itself once every field is set.
 */
package com.platform.usercenter.account.sdk.open.apis.bean;

import com.platform.usercenter.account.ams.apis.beans.AcTokenBean;

import androidx.annotation.Keep;

import java.util.Map;
import java.util.TreeMap;

public class AcOpenRefreshAccountBean {
    @Keep
    public static class Response {
        public Map<String, String> secondaryTokenMap;
        public AcTokenBean v3TokenResp;
    }

    public static class Request extends AcOpenBaseBizkRequestBean<Request> {
        public final String refreshToken;
        public final String ssoid;
        /**
         * packageName:secondaryToken
         */
        public final TreeMap<String, String> packageSignMap;
        /**
         * 可选
         */
        public final String refreshTicket;
        public final String envInfo;
        public final String accessToken;
        public final String primaryToken;

        /**
         * requestBiz passes null for primaryToken, packageSignMap and refreshTicket;
         * requestAccount fills all of them.
         */
        public Request(String bizk, String refreshToken, String ssoid, String primaryToken, TreeMap<String, String> packageSignMap, String refreshTicket, String envInfo, String accessToken) {
            super(bizk);
            this.refreshToken = refreshToken;
            this.ssoid = ssoid;
            this.primaryToken = primaryToken;
            this.packageSignMap = packageSignMap;
            this.refreshTicket = refreshTicket;
            this.envInfo = envInfo;
            this.accessToken = accessToken;
            sign(this);
        }
    }
}

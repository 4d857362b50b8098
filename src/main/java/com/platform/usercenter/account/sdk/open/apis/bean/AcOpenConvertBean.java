/*
 * Signed request that sends a secondary token and environment info to the convert call; sign runs
 * after both fields are assigned.
 */
package com.platform.usercenter.account.sdk.open.apis.bean;

import androidx.annotation.Keep;

@Keep
public class AcOpenConvertBean {

    @Keep
    public static class ConvertRequest extends AcOpenBaseBizkRequestBean<ConvertRequest> {
        public final String envInfo;
        public final String secondaryToken;

        public ConvertRequest(String secondaryToken, String envInfo) {
            this.envInfo = envInfo;
            this.secondaryToken = secondaryToken;
            sign(this);
        }
    }

}

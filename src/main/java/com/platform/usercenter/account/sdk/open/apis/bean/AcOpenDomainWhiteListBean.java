/*
 * Request with no fields of its own, so its signature covers only base fields such as bizk and
 * timestamp.
 */
package com.platform.usercenter.account.sdk.open.apis.bean;

import androidx.annotation.Keep;

@Keep
public class AcOpenDomainWhiteListBean {

    @Keep
    public static class DomainWhiteListRequest extends AcOpenBaseBizkRequestBean<DomainWhiteListRequest> {

        public DomainWhiteListRequest() {
            sign(this);
        }
    }

}

package com.platform.usercenter.account.sdk.open.apis.bean;

import f.a_2;

@a_2
public class AcOpenDomainWhiteListBean {

    @a_2
    public static class DomainWhiteListRequest extends AcOpenBaseBizkRequestBean<DomainWhiteListRequest> {

        /**
         * It has no fields of its own, so the signature covers only what the base class
         * contributes.
         */
        public DomainWhiteListRequest() {
            sign(this);
        }
    }

}

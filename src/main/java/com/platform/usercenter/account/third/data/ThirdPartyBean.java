package com.platform.usercenter.account.third.data;

import androidx.annotation.Keep;

import com.platform.usercenter.account.third.ThirdType;

/** The result of a third-party sign-in: which party, and what it authorized. */
@Keep
public class ThirdPartyBean {
    private final ThirdType type;
    private final AuthorizedBean authorizedBean;

    public ThirdPartyBean(ThirdType type, AuthorizedBean authorizedBean) {
        this.type = type;
        this.authorizedBean = authorizedBean;
    }

    public ThirdType getType() {
        return type;
    }

    public AuthorizedBean getAuthorizedBean() {
        return authorizedBean;
    }
}

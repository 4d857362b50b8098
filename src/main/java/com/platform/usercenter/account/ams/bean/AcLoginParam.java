package com.platform.usercenter.account.ams.bean;

import marker.ApiMarker;

/** Extra parameters of a sign-in: the page to open first (by its name) and whether to show loading. */
@ApiMarker
public class AcLoginParam {
    private final String loginType;

    public AcLoginParam(String loginType) {
        this.loginType = loginType;
    }

    public String getLoginType() {
        return loginType;
    }
}

package com.platform.usercenter.account.ams;

import annotation.ApiMarker;

@ApiMarker
public interface ILogoutCallback {

    /**
     * Takes no arguments, so implementations receive no details about the logout.
     */
    void onLogout();

}

/*
 * Callback with a single no-argument method, invoked when a logout takes place.
 */
package com.platform.usercenter.account.ams;

import marker.ApiMarker;

@ApiMarker
public interface ILogoutCallback {

    void onLogout();

}

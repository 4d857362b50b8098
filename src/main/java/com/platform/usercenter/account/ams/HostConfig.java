/*
 * Holds a host app id and app key given at construction, in package-private fields visible only
 * within this package.
 */
package com.platform.usercenter.account.ams;

import marker.ApiMarker;

@ApiMarker
public class HostConfig {

    String hostAppId;
    String hostAppKey;

    public HostConfig(String hostAppId, String hostAppKey) {
        this.hostAppId = hostAppId;
        this.hostAppKey = hostAppKey;
    }

}

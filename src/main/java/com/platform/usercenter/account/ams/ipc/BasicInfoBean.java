package com.platform.usercenter.account.ams.ipc;

import marker.ApiMarker;

/** The calling app's package and version, as the network traces report them. */
@ApiMarker
public class BasicInfoBean {
    private final String pkgName;
    private final String pkgVersion;

    public BasicInfoBean(String pkgName, String pkgVersion) {
        this.pkgName = pkgName;
        this.pkgVersion = pkgVersion;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPkgVersion() {
        return pkgVersion;
    }
}

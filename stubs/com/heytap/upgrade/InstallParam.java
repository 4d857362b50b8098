// Stand-in for the phone maker's app upgrade SDK, as this app reaches it.
package com.heytap.upgrade;

import com.heytap.upgrade.model.UpgradeInfo;

/** An install of a downloaded package. */
public class InstallParam {
    final String packageName;
    final UpgradeInfo upgradeInfo;
    final Object installCallback;

    private InstallParam(String packageName, UpgradeInfo upgradeInfo, Object installCallback) {
        this.packageName = packageName;
        this.upgradeInfo = upgradeInfo;
        this.installCallback = installCallback;
    }

    public static InstallParam create(String packageName, UpgradeInfo upgradeInfo, Object installCallback) {
        return new InstallParam(packageName, upgradeInfo, installCallback);
    }
}

// Stand-in for the phone maker's app upgrade SDK, as this app reaches it.
package com.heytap.upgrade;

import com.heytap.upgrade.model.UpgradeInfo;

/** A download of the package's new version, told to the listener. */
public class DownloadParam {
    final String packageName;
    final UpgradeInfo upgradeInfo;
    final IUpgradeDownloadListener listener;

    private DownloadParam(String packageName, UpgradeInfo upgradeInfo, IUpgradeDownloadListener listener) {
        this.packageName = packageName;
        this.upgradeInfo = upgradeInfo;
        this.listener = listener;
    }

    public static DownloadParam create(String packageName, UpgradeInfo upgradeInfo, IUpgradeDownloadListener listener) {
        return new DownloadParam(packageName, upgradeInfo, listener);
    }
}

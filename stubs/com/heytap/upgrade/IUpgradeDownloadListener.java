// Stand-in for the phone maker's app upgrade SDK, as this app reaches it.
package com.heytap.upgrade;

import com.heytap.upgrade.model.UpgradeInfo;

import java.io.File;

public interface IUpgradeDownloadListener {
    void onUpgradeCancel(UpgradeInfo upgradeInfo);

    void onStartDownload();

    void onPauseDownload();

    void onUpdateDownloadProgress(int progress, long tempSize);

    void onDownloadFail(int reason);

    void onDownloadSuccess(File apkFile);
}

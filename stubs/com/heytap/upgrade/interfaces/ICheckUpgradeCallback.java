// Stand-in for the phone maker's app upgrade SDK, as this app reaches it.
package com.heytap.upgrade.interfaces;

import com.heytap.upgrade.exception.UpgradeException;
import com.heytap.upgrade.model.UpgradeInfo;

public interface ICheckUpgradeCallback {
    void onStartCheck();

    void onResult(UpgradeInfo upgradeInfo);

    void onCheckError(UpgradeException exception);
}

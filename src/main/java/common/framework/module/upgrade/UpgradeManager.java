package common.framework.module.upgrade;

import android.content.Context;

import common.framework.checker.UpgradeInfo;
import common.framework.checker.UpgradeListener;

/**
 * Keeps the result of the last upgrade check for the upgrade page (FindUpgradeActivity); the
 * upgrade service makes it the checker's callback before each check.
 */
public final class UpgradeManager implements UpgradeListener {

    public Context context;
    private volatile UpgradeInfo upgradeInfo;

    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    @Override
    public void onCheckResult(UpgradeInfo info) {
        upgradeInfo = info;
    }

    @Override
    public void onDownloadProgress(int percent) {
    }

    @Override
    public void onDownloadEnd(boolean success) {
    }

    public static final class UpgradeManagerHolder {
        private static final UpgradeManager INSTANCE = new UpgradeManager();

        public static UpgradeManager getInstance() {
            return INSTANCE;
        }
    }
}

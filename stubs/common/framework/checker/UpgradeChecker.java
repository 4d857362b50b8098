package common.framework.checker;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the app-upgrade library's checker, which asks the maker's app store for a newer
 * version of the app and downloads it. That store can't be had here: like an app-store stand-in,
 * every check answers that there is no newer version, and a download has nothing to fetch.
 */
public final class UpgradeChecker {

    private static UpgradeChecker sInstance;

    public final Context context;
    /** The store of the result (the app's upgrade manager). */
    public UpgradeListener callback;
    /** The screen side (notification, upgrade page). */
    public UpgradeListener listener;
    private UpgradeInfo upgradeInfo;

    private UpgradeChecker(Context context) {
        this.context = context;
    }

    public static synchronized UpgradeChecker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UpgradeChecker(context.getApplicationContext());
        }
        return sInstance;
    }

    /** type 0 is the automatic check; dir is where a download would be kept. */
    public void checkUpgrade(int type, File dir) {
        upgradeInfo = null;
        if (callback != null) {
            callback.onCheckResult(upgradeInfo);
        }
        if (listener != null) {
            listener.onCheckResult(upgradeInfo);
        }
    }

    public void startDownload() {
        // Nothing to download without a newer version.
        if (listener != null) {
            listener.onDownloadEnd(upgradeInfo != null);
        }
    }
}

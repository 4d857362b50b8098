package app.sync;

import com.oplus.melody.common.util.LogUtil;

/**
 * Refreshes the devices' synchronised data when an earphone reports a change (event 1048694).
 * Nothing in the app says what is synchronised, so a refresh is only logged.
 */
public final class SyncManager {
    private static final SyncManager INSTANCE = new SyncManager();

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        LogUtil.d("SyncManager", "refresh");
    }
}

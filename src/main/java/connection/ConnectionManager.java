package connection;

import app.access.SystemAccess;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;

/**
 * What the messenger server's kill check asks before it stops the main process: whether an
 * earphone is still connecting (1) or connected (2), the rule by which SppStateListener keeps the
 * service running, and whether this app may read the list of running processes.
 */
public final class ConnectionManager {
    public static final ConnectionManager INSTANCE = new ConnectionManager();

    private ConnectionManager() {
    }

    public static ConnectionManager getState() {
        return INSTANCE;
    }

    public boolean isConnected() {
        for (DeviceInfo info : DeviceInfoManager.getInstance().deviceInfoMap.values()) {
            int state = info.getDeviceConnectState();
            if (state == 1 || state == 2) {
                return true;
            }
        }
        return false;
    }

    public static boolean canQueryProcesses() {
        return SystemAccess.isAllowed();
    }
}

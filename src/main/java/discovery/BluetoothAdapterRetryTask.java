package discovery;

import java.util.List;

import app.fragment.LiveDataObserver;

import com.oplus.melody.common.util.LogUtil;

/**
 * Observers that DiscoveryActionManager registers on the earphone repository. Kinds 0 and 1: an
 * earphone (left / right live data, mapped to DiscoveryDeviceInfo) connected, handled as a first
 * try of onEarphoneConnected (retries come back through CallbackRunnable kind 5). Kind 2: the
 * tip-clean list; the manager takes no action on it, so it is only logged.
 */
public final class BluetoothAdapterRetryTask implements LiveDataObserver<Object> {
    public final DiscoveryActionManager owner;
    public final int kind;

    public BluetoothAdapterRetryTask(DiscoveryActionManager owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0:
            case 1:
                if (value instanceof DiscoveryDeviceInfo) {
                    owner.onEarphoneConnected((DiscoveryDeviceInfo) value, 0);
                }
                return;
            default:
                LogUtil.d("DiscoveryActionManager", "tip clean data: " + (value instanceof List ? ((List<?>) value).size() : 0));
        }
    }
}

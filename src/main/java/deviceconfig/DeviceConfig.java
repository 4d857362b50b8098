package deviceconfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of the listeners that follow the earphones' data links (SPP): DeviceManager reports
 * each link that comes up or goes down, and every listener of that kind hears the address.
 * HeadsetCoreService registers its own pair at start-up.
 */
public final class DeviceConfig {
    public final List<Listener> connectListeners = new CopyOnWriteArrayList<>();
    public final List<Listener> disconnectListeners = new CopyOnWriteArrayList<>();

    public static final class Holder {
        public static final DeviceConfig INSTANCE = new DeviceConfig();
    }

    public interface Listener {
        void onLinkChanged(String address);
    }

    public final void notifyConnected(String address) {
        for (Listener listener : this.connectListeners) {
            listener.onLinkChanged(address);
        }
    }

    public final void notifyDisconnected(String address) {
        for (Listener listener : this.disconnectListeners) {
            listener.onLinkChanged(address);
        }
    }
}

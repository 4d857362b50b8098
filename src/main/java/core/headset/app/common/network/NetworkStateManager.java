/*
 * Keeps one network state in a singleton and reports changes. The receiver reads the active
 * network on each broadcast, stores the result only when it differs, and posts an EventMessage.
 * readState maps the connectivity info to three states. isNetworkReachable reads the stored state.
 */
package core.headset.app.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import core.headset.app.common.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * The network state of the app, kept up to date from the connectivity broadcasts that
 * HeadsetApplication registers the receiver for. Each new state is posted as an EventMessage.
 */
public final class NetworkStateManager {

    /** Event id of a network state change; the data is the NetworkState. */
    public static final int EVENT_ID_NETWORK_STATE = 4097;

    public enum NetworkState {
        NetworkNotReachable,
        NetworkReachableViaWiFi,
        NetworkReachableViaWWAN
    }

    public static final class Holder {
        public static final NetworkStateManager INSTANCE = new NetworkStateManager();
    }

    public boolean registered;
    /**
     * The state stays not reachable until the first broadcast arrives; it is volatile because the
     * receiver writes it while other threads may read it.
     */
    public volatile NetworkState networkState = NetworkState.NetworkNotReachable;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkState state = readState(context);
            // Repeated broadcasts with the same state post nothing, while a switch from Wi-Fi to
            // mobile posts because the state differs.
            if (state != networkState) {
                networkState = state;
                notifyNetworkState(state);
            }
        }
    };

    static NetworkState readState(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // No active network, or one that is not available, counts as unreachable.
            if (info == null || !info.isAvailable()) {
                return NetworkState.NetworkNotReachable;
            }
            // Any type other than Wi-Fi, for example mobile or ethernet, is reported as WWAN.
            return info.getType() == ConnectivityManager.TYPE_WIFI
                    ? NetworkState.NetworkReachableViaWiFi : NetworkState.NetworkReachableViaWWAN;
        } catch (Throwable e) {
            // Any failure, such as a SecurityException from a missing network-state permission,
            // reads as unreachable instead of crashing the receiver.
            return NetworkState.NetworkNotReachable;
        }
    }

    public boolean isNetworkReachable() {
        return networkState != NetworkState.NetworkNotReachable;
    }

    public void notifyNetworkState(NetworkState state) {
        // Posts on the caller's thread, and each subscriber chooses its own delivery thread.
        EventBus.getDefault().post(new EventMessage(EVENT_ID_NETWORK_STATE, state));
    }
}

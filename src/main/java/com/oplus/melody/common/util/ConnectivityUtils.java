/*
 * Both checks read the capabilities of the active network only. A null context, a missing
 * ConnectivityManager or no active network counts as offline and not on Wi-Fi.
 */
package com.oplus.melody.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/** Whether the phone is online, and whether over Wi-Fi. */
public final class ConnectivityUtils {
    private ConnectivityUtils() {
    }

    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager cm = context == null ? null : context.getSystemService(ConnectivityManager.class);
        if (cm == null) {
            return null;
        }
        try {
            Network network = cm.getActiveNetwork();
            return network == null ? null : cm.getNetworkCapabilities(network);
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isConnected(Context context) {
        NetworkCapabilities c = capabilities(context);
        // This says the network claims internet access, not that the access was validated.
        return c != null && c.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isWifi(Context context) {
        NetworkCapabilities c = capabilities(context);
        return c != null && c.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}

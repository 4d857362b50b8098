/*
 * Maps the active network to one of four int codes: none, Wi-Fi, mobile, or any other connected
 * type.
 */
package com.platform.usercenter.account.sdk.open.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on, as the account server counts it.
 */
public final class AcOpenNetInfoHelper {
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;
    public static final int NET_OTHER = 3;

    private AcOpenNetInfoHelper() {
    }

    /**
     * Relies on the deprecated NetworkInfo API, hence the suppression. getActiveNetworkInfo needs
     * the ACCESS_NETWORK_STATE permission.
     */
    @SuppressWarnings("deprecation")
    public static int getNetTypeId(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as none.
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NET_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NET_MOBILE;
            // Ethernet, VPN, Bluetooth and every other type all give NET_OTHER (3).
            default:
                return NET_OTHER;
        }
    }
}

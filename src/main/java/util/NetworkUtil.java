package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The device's network state, for the web page's error view. */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    /** Whether the device is on a network; logged when it is not. */
    @SuppressWarnings("deprecation")
    public static boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected) {
            Logger.warn("NetworkUtil", "no network");
        }
        return connected;
    }
}

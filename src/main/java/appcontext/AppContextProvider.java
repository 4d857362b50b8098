/*
 * Keeps one application context for the web container and reports the active network's transport
 * as a short name. init stores it, getContext returns it (null before init), and getNetworkType
 * checks Wi-Fi, then cellular, then Ethernet.
 */
package appcontext;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/** Holds the application context for the web container and its JS APIs. */
public final class AppContextProvider {
    /**
     * Volatile, so a context set by init on one thread is seen by getContext on others.
     */
    private static volatile Context context;

    private AppContextProvider() {
    }

    /**
     * A null argument is ignored and the earlier context is kept.
     */
    public static void init(Context ctx) {
        if (ctx != null) {
            // Prefers the application context, so an activity passed in is not held.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }

    /** "wifi", "mobile", "ethernet", "other", or "none" without a network. */
    public static String getNetworkType(Context ctx) {
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (caps == null) {
            return "none";
        }
        // Wi-Fi is checked first, so a network that has both Wi-Fi and cellular transports reports
        // "wifi".
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "mobile";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ethernet";
        }
        return "other";
    }
}

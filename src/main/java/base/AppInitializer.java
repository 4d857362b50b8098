package base;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * First setup of the application, before onCreate: finds out which Bluetooth detection the device
 * can do (both need Bluetooth LE).
 */
public final class AppInitializer {

    public static volatile boolean rssiSupported;
    public static volatile boolean discoverySupported;

    private AppInitializer() {
    }

    public static void init(Application application) {
        PackageManager packageManager = application.getPackageManager();
        boolean le = packageManager != null && packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        rssiSupported = le;
        discoverySupported = le;
    }
}

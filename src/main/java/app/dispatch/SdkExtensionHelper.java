package app.dispatch;

import android.os.Build;
import android.os.ext.SdkExtensions;

/**
 * The SDK extension level of Android R, which tells whether the system photo picker is there
 * (level 2 and above) on R and S.
 */
public final class SdkExtensionHelper {
    private SdkExtensionHelper() {
    }

    public static int getExtensionVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) : 0;
    }
}

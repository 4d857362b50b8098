package appinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

/** Facts of the app and the device that the account pages send. */
public final class AppDeviceInfo {
    /** The app's full version name (name_commit_date) once worked out. */
    public static String versionNameCache = "";

    private AppDeviceInfo() {
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** The device's brand, or {@code fallback} when it has none. */
    public static String getBrand(String fallback) {
        return TextUtils.isEmpty(Build.BRAND) ? fallback : Build.BRAND;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

/*
 * Answers permission questions from the SDK level and whether the device is a tablet.
 * needsPermissionRequest and isPermissionAllowed return fixed values.
 */
package app.melody;

import android.os.Build;

import app.model.ModelManager;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;

public final class PermissionChecks {
    public static boolean needsPermissionRequest() {
        ModelManager.getInstance().isVariantBuild();
        return false;
    }

    public static boolean isPermissionAllowed() {
        ModelManager.getInstance().isVariantBuild();
        return true;
    }

    public static boolean isPermissionNotRequired() {
        // True on API 32 or lower, or on any non-tablet. Only a tablet on API 33 or higher gets
        // false.
        return Build.VERSION.SDK_INT <= 32 || !DeviceFeatureUtils.isTablet(AppContextHolder.appContext);
    }

    public static boolean checkPermissionAndRequest() {
        if (Build.VERSION.SDK_INT >= 33 && DeviceFeatureUtils.isTablet(AppContextHolder.appContext)) {
            isPermissionAllowed();
        }
        // The result is false on every path, whatever the branch does.
        return false;
    }
}

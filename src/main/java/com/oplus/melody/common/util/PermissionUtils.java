/*
 * Checks the app's runtime permissions through the application context from ApplicationHelper,
 * asks for missing ones, and sends the user to the app's settings page when asking is not chosen.
 * Checks that need a context return false while none is available. Several public methods are
 * aliases: the three Bluetooth checks share one implementation, and so do the three notification
 * checks, so changing one changes all three. requestPermissions chooses between the system dialog
 * and jumpToPermissionSettings from what the platform reports for the permissions not yet granted.
 */
package com.oplus.melody.common.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.UserManager;
import android.provider.Settings;

import java.util.List;

import app.ApplicationHelper;

/** Runtime permissions of the app, asking for them and sending the user to the app's settings. */
public final class PermissionUtils {
    /**
     * Passed to Activity.requestPermissions, so the activity's onRequestPermissionsResult receives
     * the answer under this code.
     */
    public static final int REQUEST_CODE = 1001;

    private PermissionUtils() {
    }

    private static Context ctx() {
        return ApplicationHelper.getApplication();
    }

    public static boolean hasPermission(String permission) {
        Context c = ctx();
        // With no application context yet, the permission counts as not granted.
        return c != null && c.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Android 12 and later: BLUETOOTH_CONNECT and BLUETOOTH_SCAN; before that no runtime permission. */
    public static boolean hasBluetoothPermission() {
        if (Build.VERSION.SDK_INT < 31) {
            return true;
        }
        return hasPermission(Manifest.permission.BLUETOOTH_CONNECT) && hasPermission(Manifest.permission.BLUETOOTH_SCAN);
    }

    public static boolean hasBluetoothPermissions() {
        return hasBluetoothPermission();
    }

    public static boolean isBluetoothPermissionGranted() {
        return hasBluetoothPermission();
    }

    public static boolean hasNotificationPermission() {
        Context c = ctx();
        if (c == null) {
            return false;
        }
        // Before API 33 no runtime permission exists for notifications, so only the user's switch
        // in the notification manager decides; from 33 both must hold.
        if (Build.VERSION.SDK_INT >= 33 && !hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
            return false;
        }
        NotificationManager nm = c.getSystemService(NotificationManager.class);
        return nm != null && nm.areNotificationsEnabled();
    }

    public static boolean isNotificationEnabled() {
        return hasNotificationPermission();
    }

    public static boolean isGranted() {
        return hasNotificationPermission();
    }

    /** The app runs for a user that is not the device's main one (a guest or a restricted profile). */
    public static boolean isRestricted() {
        Context c = ctx();
        UserManager um = c == null ? null : c.getSystemService(UserManager.class);
        // A missing context or UserManager counts as not restricted.
        return um != null && !um.isSystemUser();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return DeviceFeatureUtils.isPackageInstalled(context, packageName);
    }

    /** The activity on top of this app's task, or null. */
    @SuppressWarnings("deprecation")
    public static ComponentName getForegroundComponent() {
        Context c = ctx();
        ActivityManager am = c == null ? null : c.getSystemService(ActivityManager.class);
        if (am == null) {
            return null;
        }
        try {
            // One task is asked for, the most recent; a SecurityException from the platform yields
            // null like an empty list.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            return tasks == null || tasks.isEmpty() ? null : tasks.get(0).topActivity;
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Asks for the permissions not granted yet; with all denied for good, opens the app's settings. */
    public static void requestPermissions(Activity activity, List<String> permissions, boolean openSettingsIfDenied) {
        if (activity == null || permissions == null || permissions.isEmpty()) {
            return;
        }
        boolean canAsk = false;
        boolean denied = false;
        // denied turns true at the first permission not granted; the loop stops at the first
        // not-granted one for which the platform offers a rationale. Example: CONNECT granted,
        // SCAN refused once, with rationale: denied and canAsk are both true, so the dialog is
        // shown.
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                if (activity.shouldShowRequestPermissionRationale(p)) {
                    canAsk = true;
                    break;
                }
            }
        }
        if (!denied) {
            return;
        }
        // The whole list is passed, already granted permissions included.
        if (canAsk || !openSettingsIfDenied) {
            activity.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
        } else {
            jumpToPermissionSettings(activity, permissions, false);
        }
    }

    /** Opens the app's details page in the system settings, where its permissions are. */
    public static void jumpToPermissionSettings(Activity activity, List<String> permissions, boolean finish) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        ActivityUtils.startActivity(activity, intent);
        // requestPermissions passes false, so the calling activity stays open behind the settings
        // page.
        if (finish) {
            activity.finish();
        }
    }
}

package com.oplus.melody.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.ApplicationHelper;

/**
 * Whether the app holds the run-time permissions that notifications and Bluetooth need.
 */
public final class NotificationPermissionChecker {
    private NotificationPermissionChecker() {
    }

    public static boolean hasPermission(String permission) {
        Context context = ApplicationHelper.getApplication();
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Notifications may be posted: the permission (from Android 13) and the user's switch. */
    public static boolean isGranted() {
        return hasNotificationPermission() && isNotificationEnabled();
    }

    public static boolean hasNotificationPermission() {
        return Build.VERSION.SDK_INT < 33 || hasPermission("android.permission.POST_NOTIFICATIONS");
    }

    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(ApplicationHelper.getApplication()).areNotificationsEnabled();
    }

    /** Connecting to and scanning for devices is allowed (the nearby-devices permissions from Android 12). */
    public static boolean isBluetoothPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 31) {
            return hasPermission("android.permission.BLUETOOTH_CONNECT") && hasPermission("android.permission.BLUETOOTH_SCAN");
        }
        return hasPermission("android.permission.BLUETOOTH");
    }

    public static boolean hasBluetoothPermission() {
        return isBluetoothPermissionGranted();
    }

    public static boolean hasBluetoothPermissions() {
        return isBluetoothPermissionGranted();
    }
}

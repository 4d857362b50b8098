/*
 * Answers questions about this app, other installed packages, the phone and the current user from
 * PackageManager, Build, settings and system services, mostly as static one-liners that many alias
 * names forward to. With a null context most methods return a neutral value (false, null, -1 or an
 * empty string) instead of throwing; getProviderNameRes needs a real one. The app's version name
 * and a per-install tracking id are cached in static fields by the init methods, which must run
 * before those fields are read. Many feature checks come down to whether Build.BRAND is one of the
 * maker's brands, and restriction checks are passed on to PermissionUtils.
 */
package com.oplus.melody.common.util;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.UserManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.ApplicationHelper;

/**
 * What the phone and this app are: brand, Android version, screen, installed packages and their
 * versions, user restrictions. The maker's own OS is not there on plain Android: its custom
 * version is 0 and its features are those of the brand.
 */
public final class DeviceFeatureUtils {
    private static final String TAG = "DeviceFeatureUtils";

    /** The maker's brands, as Build.BRAND names them. */
    private static final List<String> VENDOR_BRANDS = Arrays.asList("oppo", "oneplus", "realme");

    /** The packages of this app's flavours. */
    public static final List<String> PACKAGE_NAMES = Collections.unmodifiableList(
            Arrays.asList("com.heytap.headset", "com.oplus.melody", "com.coloros.oppopods", "com.oneplus.twspods"));
    /**
     * Each alias below is the same list object as PACKAGE_NAMES, so it is unmodifiable too.
     */
    public static final List<String> packageNames = PACKAGE_NAMES;
    public static final List<String> PACKAGES = PACKAGE_NAMES;
    public static final List<String> names = PACKAGE_NAMES;
    public static final List<String> NAMES = PACKAGE_NAMES;
    public static final List<String> FEATURE_LIST = PACKAGE_NAMES;
    public static final List<String> SUPPORT_LIST = PACKAGE_NAMES;
    public static final List<String> platforms = PACKAGE_NAMES;

    /** This app's version name, once init ran. */
    public static String version;
    /**
     * Set only by initAppVersion, while version is set only by init; each stays null until its own
     * init has run.
     */
    public static String appVersionName;
    /** An id of this install for tracking, kept in the app's preferences. */
    public static String trackId;

    private DeviceFeatureUtils() {
    }

    // ---- this app ----

    public static void init(Context context) {
        // Null when the context is null or the package lookup fails.
        version = getAppVersionName(context);
    }

    public static void initAppVersion(Context context) {
        appVersionName = getAppVersionName(context);
    }

    public static void initAppVersionName(Context context) {
        initAppVersion(context);
    }

    /**
     * Synchronized so two early callers can't each make a different id. The id is read from, or
     * first written to, the melody-common preferences, so it lasts across restarts while the app's
     * data is kept.
     */
    public static synchronized void initTrackId(Context context) {
        // Once set, trackId is never reloaded, and a null context leaves it null.
        if (trackId != null || context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("melody-common", Context.MODE_PRIVATE);
        String id = sp.getString("track_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so isFirstRun turns false right away.
            sp.edit().putString("track_id", id).apply();
        }
        trackId = id;
    }

    public static String getAppVersionName(Context context) {
        // Looks this app up by its own package name through getPackageVersionName.
        return context == null ? null : getPackageVersionName(context, context.getPackageName());
    }

    public static int getAppVersionCode(Context context) {
        return context == null ? -1 : getPackageVersionCode(context, context.getPackageName());
    }

    public static String getAppVersion() {
        return getAppVersionName(ApplicationHelper.getApplication());
    }

    public static int getVersionCode(Context context) {
        return getAppVersionCode(context);
    }

    public static int getVersionCode(Context context, String packageName) {
        return getPackageVersionCode(context, packageName);
    }

    public static String getVersionName(Context context, String packageName) {
        return getPackageVersionName(context, packageName);
    }

    /** The app's name as the launcher shows it. */
    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getDisplayName(Context context) {
        return getAppName(context);
    }

    public static String getLabel(Context context) {
        return getAppName(context);
    }

    public static String getProductText(Context context) {
        return getAppName(context);
    }

    public static String getPolicyName(Context context) {
        return getAppName(context);
    }

    public static boolean isHeyMelodyApp(Context context) {
        return context != null && "com.heytap.headset".equals(context.getPackageName());
    }

    public static boolean isHeyMelodySupported(Context context) {
        return isHeyMelodyApp(context);
    }

    /** The app runs as the phone's own earphone manager (the system's package of this app). */
    public static boolean isHostApp(Context context) {
        return context != null && "com.oplus.melody".equals(context.getPackageName());
    }

    /** Phones of other makers check that the earphones fit them before connecting. */
    public static boolean shouldCheckCompatibility(Context context) {
        return isThirdPartyDevice(context);
    }

    /** The string resource of the name under which the app is provided (its label). */
    public static int getProviderNameRes(Context context) {
        // Unlike its neighbours this needs a non-null context. labelRes is 0 when the label is not
        // given as a string resource.
        return context.getApplicationInfo().labelRes;
    }

    public static boolean isOppoPods(Context context) {
        return context != null && "com.coloros.oppopods".equals(context.getPackageName());
    }

    public static boolean isOppoPodsApp(Context context) {
        return isOppoPods(context);
    }

    public static boolean isSystemApp(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static boolean isFirstRun() {
        Context c = ApplicationHelper.getApplication();
        if (c == null) {
            return false;
        }
        SharedPreferences sp = c.getSharedPreferences("melody-common", Context.MODE_PRIVATE);
        // First run means no tracking id is stored yet, so this stays true until initTrackId has
        // run. A missing application counts as not first run.
        return !sp.contains("track_id");
    }

    /** The app runs as a background service only (no launcher activity of its own). */
    public static boolean isDaemonMode(Context context) {
        // getLaunchIntentForPackage returns null for a package with no launcher activity.
        return context != null
                && context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()) == null;
    }

    /** True while this process is the one the user sees. */
    public static boolean isProcessForeground() {
        android.app.ActivityManager.RunningAppProcessInfo info = new android.app.ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills the info for the calling process. Importance values are lower the
        // more visible the process, so IMPORTANCE_FOREGROUND and anything below it count.
        android.app.ActivityManager.getMyMemoryState(info);
        return info.importance <= android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static boolean isAppForeground(Context context) {
        return DeviceFeatureUtils.isProcessForeground();
    }

    public static ComponentName getTopComponent() {
        return PermissionUtils.getForegroundComponent();
    }

    public static ComponentName getTopComponentName() {
        return PermissionUtils.getForegroundComponent();
    }

    // ---- other packages ----

    private static PackageInfo packageInfo(Context context, String packageName, int flags) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            // Flags 0 ask for the basic package info only; NameNotFoundException means the package
            // is not installed for this user.
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return packageInfo(context, packageName, 0) != null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static int getPackageVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName, 0);
        // getLongVersionCode puts versionCodeMajor above the 32-bit versionCode, and the cast
        // keeps the low 32 bits, which is the plain versionCode. -1 means not found.
        return info == null ? -1 : (int) info.getLongVersionCode();
    }

    public static String getPackageVersionName(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName, 0);
        return info == null ? null : info.versionName;
    }

    /** The meta-data of another app, or null. */
    public static Bundle getAppMetaData(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            // GET_META_DATA is needed for metaData to be filled; it is still null when the app
            // declares no meta-data.
            return context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Bundle getAppBundle(Context context, String packageName) {
        return getAppMetaData(context, packageName);
    }

    /**
     * Compares dotted versions, number by number: above 0 when version is newer than base, 0 when
     * the same, below 0 when older or missing.
     */
    public static int compareVersion(String base, String version) {
        // A missing version always gives -1, even against a missing base. compareVersion(null,
        // null) is -1.
        if (TextUtils.isEmpty(version)) {
            return -1;
        }
        // With a present version and a missing base, the version counts as newer.
        if (TextUtils.isEmpty(base)) {
            return 1;
        }
        // Parts are split on dots, hyphens or underscores, so "1.2-3" and "1.2.3" compare equal.
        String[] a = base.split("[.\\-_]");
        String[] b = version.split("[.\\-_]");
        // The shorter list is padded with 0, so "1.2" equals "1.2.0". Trace: base "1.9" and
        // version "1.10" give 1 = 1, then 10 > 9, so the result is 1.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                // Returns at the first part that differs; later parts are not looked at.
                return y > x ? 1 : -1;
            }
        }
        return 0;
    }

    public static int compareVersions(String base, String version) {
        return compareVersion(base, version);
    }

    private static long number(String part) {
        // Only the leading digits of a part count: "3beta" is 3, and "rc1" is 0 because the loop
        // stops at "r".
        StringBuilder digits = new StringBuilder();
        for (char c : part.toCharArray()) {
            if (!Character.isDigit(c)) {
                break;
            }
            digits.append(c);
        }
        try {
            return digits.length() == 0 ? 0 : Long.parseLong(digits.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- the phone ----

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getOsVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static int getOsSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** The version of the maker's own OS layer: 0, none, on plain Android. */
    public static int getCustomVersion() {
        return 0;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getKeySuffix() {
        return Build.MODEL;
    }

    /** The phone's name as the user set it, else its model. */
    public static String getDeviceName(Context context) {
        String name = context == null ? null
                : Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        return TextUtils.isEmpty(name) ? Build.MODEL : name;
    }

    public static boolean isVendorDevice(Context context) {
        // A null BRAND becomes the empty string, which matches no brand. Lower-casing with
        // Locale.ROOT keeps a device locale such as Turkish from changing the letters.
        return VENDOR_BRANDS.contains(Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT));
    }

    public static boolean isAltVendorDevice(Context context) {
        // equalsIgnoreCase is false for a null BRAND, so no null check is needed.
        return "oneplus".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isThirdPartyDevice(Context context) {
        // Any brand not in the list, a null one included, counts as third party.
        return !isVendorDevice(context);
    }

    public static boolean needsModelCheck(Context context) {
        return isThirdPartyDevice(context);
    }

    // The phone-side features of the maker's phones.
    public static boolean hasFeature(Context context) {
        return isVendorDevice(context);
    }

    public static boolean isFeatureEnabled(Context context) {
        return isVendorDevice(context);
    }

    public static boolean isFeatureSupported(Context context) {
        return isVendorDevice(context);
    }

    public static boolean isFeatureAvailable(Context context) {
        return isVendorDevice(context);
    }

    public static boolean isEnabled(Context context) {
        return isVendorDevice(context);
    }

    public static boolean isSupported(Context context) {
        return isVendorDevice(context);
    }

    public static boolean isSupportedPlatform(Context context) {
        return isVendorDevice(context);
    }

    public static boolean isSystemSupported(Context context) {
        return isVendorDevice(context);
    }

    public static boolean isSystemCompatible(Context context) {
        return isVendorDevice(context);
    }

    public static boolean isFastDiscoverySupported(Context context) {
        // Needs both a maker brand and Bluetooth LE; a null context fails the LE check.
        return isVendorDevice(context) && isBleSupported(context);
    }

    public static boolean isMeetingSupported(Context context) {
        return isVendorDevice(context);
    }

    public static boolean isLabEnabled(Context context) {
        return isVendorDevice(context);
    }

    public static boolean isBluetoothSupported(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
    }

    public static boolean isBleSupported(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /** A television or a watch: no phone screens for device controls. */
    public static boolean isSpecialDevice(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK) || pm.hasSystemFeature(PackageManager.FEATURE_WATCH);
    }

    public static boolean isLargeScreen(Context context) {
        return FoldUtils.isLargeScreen(context);
    }

    public static boolean isPad(Context context) {
        return FoldUtils.isTablet(context);
    }

    public static boolean isTablet(Context context) {
        return FoldUtils.isTablet(context);
    }

    /** The user changed the display size away from the phone's own density. */
    public static boolean isDensityAdjustEnabled(Context context) {
        return context != null
                && context.getResources().getConfiguration().densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE;
    }

    public static boolean isNightModeUnsupported(Context context) {
        // Only the night bits of uiMode are compared. Only UI_MODE_NIGHT_UNDEFINED, or a null
        // context, gives true; night yes and night no both give false.
        return context == null || (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_UNDEFINED;
    }

    /** Renaming the earphones needs the Bluetooth permission. */
    public static boolean isRenameUnsupported(Context context) {
        return !PermissionUtils.hasBluetoothPermission();
    }

    public static String getRegion() {
        // The country of the default locale, which is empty when the locale has no country.
        return Locale.getDefault().getCountry();
    }

    public static boolean isGlobalBuild(Context context) {
        // Compared without regard to case; an empty region counts as global.
        return !"CN".equalsIgnoreCase(getRegion());
    }

    public static boolean isSupportedRegion(Context context) {
        // A default locale with no country gives false.
        return !TextUtils.isEmpty(getRegion());
    }

    // ---- restrictions ----

    /** A guest or restricted profile: the app runs with its basic functions only. */
    public static boolean isRestrictedMode() {
        return PermissionUtils.isRestricted();
    }

    public static boolean isRestricted(Context context) {
        return PermissionUtils.isRestricted();
    }

    public static boolean isRestrictedDevice(Context context) {
        return PermissionUtils.isRestricted();
    }

    public static boolean isRestrictedPhone(Context context) {
        return PermissionUtils.isRestricted();
    }

    public static boolean isSupportedPhone(Context context) {
        return !PermissionUtils.isRestricted();
    }

    public static boolean isExcludedDevice() {
        // Passes the held application, so this is false until ApplicationHelper has one, because
        // isSpecialDevice gives false for null.
        return isSpecialDevice(ApplicationHelper.getApplication());
    }

    /** Bluetooth connections are forbidden for this user (flag 0), or its settings too (others). */
    public static boolean isConnectRestricted(Context context, int flag) {
        UserManager um = context == null ? null : context.getSystemService(UserManager.class);
        if (um == null) {
            return false;
        }
        // Example: a user with only DISALLOW_CONFIG_BLUETOOTH gives false for flag 0 and true for
        // flag 1.
        return um.hasUserRestriction(UserManager.DISALLOW_BLUETOOTH)
                || (flag != 0 && um.hasUserRestriction(UserManager.DISALLOW_CONFIG_BLUETOOTH));
    }

    /** Mode 0: do not disturb is on; any other: battery saver is on. */
    public static boolean isModeActive(Context context, int mode) {
        if (context == null) {
            return false;
        }
        if (mode == 0) {
            NotificationManager nm = context.getSystemService(NotificationManager.class);
            // Filters above INTERRUPTION_FILTER_ALL (priority, none, alarms) mean do not disturb
            // is on. INTERRUPTION_FILTER_UNKNOWN is 0, so it reads as off.
            return nm != null && nm.getCurrentInterruptionFilter() > NotificationManager.INTERRUPTION_FILTER_ALL;
        }
        PowerManager pm = context.getSystemService(PowerManager.class);
        return pm != null && pm.isPowerSaveMode();
    }

    /** This app's user is the one in front (not a user switched to the background). */
    public static boolean isUserProcessForeground(Context context) {
        UserManager um = context == null ? null : context.getSystemService(UserManager.class);
        if (um == null) {
            return false;
        }
        // UserManager.isUserForeground is available from API 31 on; before that, the answer is
        // whether this process is in the foreground.
        if (Build.VERSION.SDK_INT >= 31) {
            return um.isUserForeground();
        }
        return DeviceFeatureUtils.isProcessForeground();
    }

    /** The notification permission is still to be asked for. */
    public static boolean shouldRequestPermission(Context context) {
        // Before API 33 posting notifications needs no runtime permission, so there is nothing to
        // ask for.
        return Build.VERSION.SDK_INT >= 33 && !PermissionUtils.hasNotificationPermission();
    }

    /**
     * The position in whitelist of the first entry whose name equals deviceName, or -1 when the
     * name or the list is null or no entry has that name.
     */
    public static int findIndex(String deviceName, List<com.oplus.melody.common.data.WhitelistConfigDTO> whitelist) {
        if (deviceName == null || whitelist == null) {
            return -1;
        }
        // Null entries are skipped and names must match exactly, case included. Trace: whitelist
        // [null, entry named "A"] with "A" gives 1.
        for (int i = 0; i < whitelist.size(); i++) {
            com.oplus.melody.common.data.WhitelistConfigDTO config = whitelist.get(i);
            if (config != null && deviceName.equals(config.getName())) {
                return i;
            }
        }
        return -1;
    }
}

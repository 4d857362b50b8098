package com.oplus.melody.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemProperties;
import android.os.UserManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.os.OplusBuild;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * What the phone and the host app can do: OS and app versions, installed packages, screen class,
 * and the phone's system features that switch parts of the app on or off.
 */
public final class DeviceFeatureUtils {
    private static final String FEATURE = "com.heytap.headset.feature.";

    /** The host packages that the app ships under. */
    public static final List<String> PACKAGE_NAMES = Arrays.asList(
            "com.heytap.headset", "com.oplus.melody", "com.coloros.oppopods", "com.oneplus.twspods");
    public static final List<String> PACKAGES = PACKAGE_NAMES;
    public static final List<String> NAMES = PACKAGE_NAMES;
    public static final List<String> FEATURE_LIST = PACKAGE_NAMES;
    public static final List<String> SUPPORT_LIST = PACKAGE_NAMES;
    public static final List<String> names = PACKAGE_NAMES;
    public static final List<String> packageNames = PACKAGE_NAMES;
    public static final List<String> platforms = PACKAGE_NAMES;

    /** The phone's build, set by {@link #init}. */
    public static String version;
    /** The app's own version name, set by {@link #initAppVersionName}. */
    public static String appVersionName;
    /** The id that tracking events carry, set by {@link #initTrackId}. */
    public static String trackId;

    private DeviceFeatureUtils() {
    }

    public static void init(Context context) {
        version = Build.DISPLAY + "/" + Build.VERSION.RELEASE;
        initAppVersionName(context);
    }

    public static void initAppVersionName(Context context) {
        appVersionName = getVersionName(context, context.getPackageName());
    }

    public static void initAppVersion(Context context) {
        initAppVersionName(context);
    }

    public static void initTrackId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        trackId = TextUtils.isEmpty(id) ? UUID.randomUUID().toString() : id;
    }

    /** Reads the phone's build on the first activity, when nothing has read it yet. */
    public static void initActivity(Activity activity) {
        if (version == null) {
            init(activity.getApplicationContext());
        }
    }

    // ---- versions

    /** The OS version code of the phone maker's system, 0 on other phones. */
    public static int getOsVersionCode() {
        try {
            return OplusBuild.getOplusOSVERSION();
        } catch (Throwable t) {
            return 0;
        }
    }

    public static int getOsVersion() {
        return getOsVersionCode();
    }

    public static int getVersion() {
        return getOsVersionCode();
    }

    public static int getOsSdkVersion() {
        return getOsVersionCode();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** The version of a custom (carrier or enterprise) build, 0 for a plain one. */
    public static int getCustomVersion() {
        return SystemProperties.getInt("ro.build.custom.version", 0);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getKeySuffix() {
        return Build.MODEL + "_" + Build.VERSION.SDK_INT;
    }

    /**
     * Compares two dotted version names part by part, as numbers: below 0 when the first is the
     * older, 0 when equal, above 0 when the first is the newer. A missing part counts as 0.
     */
    public static int compareVersion(String first, String second) {
        String[] a = first == null ? new String[0] : first.split("\\.");
        String[] b = second == null ? new String[0] : second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? parsePart(a[i]) : 0;
            long y = i < b.length ? parsePart(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    public static int compareVersions(String first, String second) {
        return compareVersion(first, second);
    }

    private static long parsePart(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }

    // ---- packages

    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return packageInfo(context, packageName) != null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    /** The version name of a package, "" when it is not installed. */
    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getPackageVersionName(Context context, String packageName) {
        return getVersionName(context, packageName);
    }

    /** The version code of a package, 0 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    public static int getPackageVersionCode(Context context, String packageName) {
        return getVersionCode(context, packageName);
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context);
    }

    public static String getAppVersionName(Context context) {
        if (appVersionName == null) {
            initAppVersionName(context);
        }
        return appVersionName;
    }

    /** The meta-data that a package declares in its manifest, null when it has none or is missing. */
    public static Bundle getAppMetaData(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public static Bundle getAppBundle(Context context, String packageName) {
        return getAppMetaData(context, packageName);
    }

    // ---- names shown to the user

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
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

    public static String getDeviceName(Context context) {
        return getAppName(context);
    }

    public static String getPolicyName(Context context) {
        return getAppName(context);
    }

    // ---- host app

    public static boolean isHeyMelodyApp(Context context) {
        return "com.oplus.melody".equals(context.getPackageName());
    }

    public static boolean isOppoPodsApp(Context context) {
        return "com.coloros.oppopods".equals(context.getPackageName());
    }

    public static boolean isOppoPods(Context context) {
        return isOppoPodsApp(context);
    }

    public static boolean isSystemApp(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /** Whether the app's process runs in front, for the user in front. */
    public static boolean isAppForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isUserProcessForeground(Context context) {
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        return (userManager == null || userManager.isUserUnlocked()) && isAppForeground(context);
    }

    /** The component of the task in front, null when none is known. */
    public static ComponentName getTopComponentName() {
        ActivityManager manager = (ActivityManager) AppContextHolder.context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager == null ? null : manager.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0).topActivity;
    }

    /** The position in the whitelist of the product with this name, -1 when none has it. */
    public static int findIndex(String name, List<WhitelistConfigDTO> whitelist) {
        if (TextUtils.isEmpty(name) || whitelist == null) {
            return -1;
        }
        for (int i = 0; i < whitelist.size(); i++) {
            WhitelistConfigDTO config = whitelist.get(i);
            if (config != null && name.equals(config.getName())) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOf(String name, List<WhitelistConfigDTO> whitelist) {
        return findIndex(name, whitelist);
    }

    public static int findMatchType(String name, List<WhitelistConfigDTO> whitelist) {
        return findIndex(name, whitelist);
    }

    // ---- screen

    public static boolean isLargeScreen(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isTablet(Context context) {
        return hasFeature(context, "tablet") || isLargeScreen(context);
    }

    public static boolean isPad(Context context) {
        return isTablet(context);
    }

    public static boolean isDensityAdjustEnabled(Context context) {
        return hasFeature(context, "density_adjust");
    }

    public static boolean isNightModeUnsupported(Context context) {
        return hasFeature(context, "no_night_mode");
    }

    // ---- phone features

    /** Whether the phone declares the app's system feature of this name. */
    private static boolean hasFeature(Context context, String name) {
        return context != null && context.getPackageManager().hasSystemFeature(FEATURE + name);
    }

    public static boolean hasFeature(Context context) {
        return hasFeature(context, "discovery_dialog");
    }

    public static boolean isBluetoothSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
    }

    public static boolean isBleSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /** A phone sold outside the maker's home market. */
    public static boolean isGlobalBuild(Context context) {
        return hasFeature(context, "global");
    }

    public static boolean isSupportedRegion(Context context) {
        return !isGlobalBuild(context);
    }

    /** A phone of the maker's own (its feature set is declared). */
    public static boolean isVendorDevice(Context context) {
        return hasFeature(context, "vendor");
    }

    public static boolean isAltVendorDevice(Context context) {
        return hasFeature(context, "alt_vendor");
    }

    public static boolean isThirdPartyDevice(Context context) {
        return !isVendorDevice(context) && !isAltVendorDevice(context);
    }

    public static boolean isSupportedPhone(Context context) {
        return isVendorDevice(context);
    }

    public static boolean isSystemSupported(Context context) {
        return isVendorDevice(context);
    }

    public static boolean isSystemCompatible(Context context) {
        return isAltVendorDevice(context);
    }

    public static boolean isHeyMelodySupported(Context context) {
        return isVendorDevice(context) && !isHeyMelodyApp(context);
    }

    public static boolean isFeatureSupported(Context context) {
        return hasFeature(context, "dual_device");
    }

    public static boolean isFeatureEnabled(Context context) {
        return hasFeature(context, "earphone_dialog");
    }

    public static boolean isFeatureAvailable(Context context) {
        return hasFeature(context, "capsule");
    }

    public static boolean isFastDiscoverySupported(Context context) {
        return hasFeature(context, "fast_discovery");
    }

    public static boolean isEnabled(Context context) {
        return isFastDiscoverySupported(context);
    }

    public static boolean isSupported(Context context) {
        return hasFeature(context, "upgrade_notification");
    }

    public static boolean isMeetingSupported(Context context) {
        return hasFeature(context, "meeting");
    }

    public static boolean isLabEnabled(Context context) {
        return hasFeature(context, "lab");
    }

    public static boolean needsModelCheck(Context context) {
        return hasFeature(context, "model_check");
    }

    public static boolean shouldRequestPermission(Context context) {
        return Build.VERSION.SDK_INT >= 33;
    }

    /** Restricted phones (children's or enterprise builds) hide the account-bound features. */
    public static boolean isRestricted(Context context) {
        return hasFeature(context, "restricted");
    }

    public static boolean isRestrictedDevice(Context context) {
        return isRestricted(context);
    }

    public static boolean isRestrictedPhone(Context context) {
        return isRestricted(context);
    }

    public static boolean isSpecialDevice(Context context) {
        return isRestricted(context);
    }

    public static boolean isRenameUnsupported(Context context) {
        return isRestricted(context);
    }

    /** The phone runs in the restricted (first boot or guest) mode, where the app reads nothing. */
    public static boolean isRestrictedMode() {
        return SystemProperties.getBoolean("persist.sys.headset.restricted_mode", false);
    }

    public static boolean isExcludedDevice() {
        return isRestrictedMode();
    }

    /** Whether the mode of this kind (a bit of the system setting) is on. */
    public static boolean isModeActive(Context context, int mode) {
        return (Settings.Global.getInt(context.getContentResolver(), "headset_active_modes", 0) & (1 << mode)) != 0;
    }

    /** Whether connecting is refused for a reason with one of these bits (0: any reason). */
    public static boolean isConnectRestricted(Context context, int reasons) {
        int restricted = Settings.Global.getInt(context.getContentResolver(), "headset_connect_restricted", 0);
        return reasons == 0 ? restricted != 0 : (restricted & reasons) != 0;
    }
}

/*
 * Answers questions about installed packages through the package manager. Every lookup goes
 * through one private helper that turns a null context, a null or empty package name, an unknown
 * package or a runtime failure into null, so the public methods report false, 0 or "" instead of
 * throwing.
 */
package com.platform.usercenter.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.platform.usercenter.basic.provider.UCCommonXor8Provider;

/** Installed-package queries. */
public final class ApkInfoHelper {
    private ApkInfoHelper() {
    }

    /**
     * Flags 0 asks for no extra package details; NameNotFoundException covers a package that isn't
     * installed, RuntimeException any other failure of the call.
     */
    private static PackageInfo packageInfo(Context context, String pkg) {
        if (context == null || pkg == null || pkg.isEmpty()) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public static boolean hasAPK(Context context, String pkg) {
        return packageInfo(context, pkg) != null;
    }

    /** Whether {@code pkg} is installed and enabled. */
    public static boolean isExistPackage(Context context, String pkg) {
        PackageInfo info = packageInfo(context, pkg);
        // A disabled app still counts as present for hasAPK but not here, and a missing
        // applicationInfo counts as not enabled.
        return info != null && info.applicationInfo != null && info.applicationInfo.enabled;
    }

    public static int getVersionCode(Context context) {
        return context == null ? 0 : getVersionCode(context, context.getPackageName());
    }

    public static int getVersionCode(Context context, String pkg) {
        // versionCode is the int form of the version code; a package that can't be found reports
        // 0.
        PackageInfo info = packageInfo(context, pkg);
        return info == null ? 0 : info.versionCode;
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /**
     * The context is not used, so every call gives the same decoded value.
     */
    public static String getUcAcPackage(Context context) {
        // the package of the phone's own account app, in the hidden form of ConstantProvider.ACPackageName
        return UCCommonXor8Provider.getNormalStrByDecryptXOR8("kge&gxd}{&ikkg}f|");
    }

    /** The app's version name, or "" when unknown. */
    public static String getAppFormatVersion(Context context) {
        // A null context and a missing version name both give "".
        PackageInfo info = context == null ? null : packageInfo(context, context.getPackageName());
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}

package com.platform.usercenter.account.sdk.open.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.common.util.AcMD5Util;

/**
 * The digest of a package's signing certificate, which the server takes to tell apps apart.
 */
public final class AcOpenPackageSignUtil {
    private static final String TAG = "AcOpenPackageSignUtil";

    private AcOpenPackageSignUtil() {
    }

    /** The MD5 of the package's first signing certificate, or "" when it has none or is not installed. */
    @SuppressWarnings("deprecation")
    public static String getSignFormPackage(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return AcMD5Util.md5Hex(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            AcLogUtil.e(TAG, "getSignFormPackage " + packageName + ": " + e);
            return "";
        }
    }
}

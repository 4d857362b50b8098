/*
 * Static helpers for resolving the current process name, deciding region and overseas status,
 * checking whether an app is installed, and closing or dropping a trace chain. The process name is
 * resolved through up to three sources, each tried only when the previous one gave an empty
 * result. Region decisions combine the SDK config's country with the stored account's country. Any
 * region other than "CN" (ignoring case), including null, counts as overseas in
 * getRealIsExp(String).
 */
package com.platform.usercenter.account.sdk.open.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.platform.usercenter.common.util.AcLogUtil;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;


import com.platform.usercenter.account.ams.AcOpenAccountConfig;
import com.platform.usercenter.account.ams.trace.AcChainManager;
import com.platform.usercenter.account.sdk.open.AcOpenAccountManager;
import com.platform.usercenter.account.sdk.open.storage.AcOpenStorageHelper;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountInfo;

import java.lang.reflect.Method;
import java.util.List;

/**
 * @Description App 相关操作 帮助类
 */
public class AcOpenAppUtil {
    private static final String TAG = "AcOpenAppUtil";

    /**
     * 关闭 chain
     *
     * @param requestId    chain id
     * @param context      context
     * @param registerFlag 注册标记
     * @return boolean
     */
    public static boolean closeChain(String requestId, Context context, boolean registerFlag) {
        // The return value mirrors registerFlag: true means the chain was closed through
        // AcChainManager using the shared network instance; false means it was only removed.
        if (registerFlag) {
            AcChainManager.closeChain(context,
                    AcOpenNetworkUtil.getInstance(context),
                    requestId, false);
            return true;
        } else {
            AcChainManager.removeChain(requestId);
            return false;
        }
    }

    /**
     * 获取进程name
     *
     * @param pContext context
     * @return process name
     */
    public static String getMyProcessName(Context pContext) {
        // The order is Application.getProcessName on API 28+, then reflection on
        // ActivityThread.currentProcessName, then a scan of running processes by pid.
        String processName = getProcessNameWithContext();
        processName = getProtectedProcessName(processName);
        return getRunningAppProcessName(pContext, processName);
    }

    private static String getProcessNameWithContext() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        // Returning an empty string below API 28 makes the reflection step take over.
        return "";
    }

    private static String getProtectedProcessName(String processName) {
        if (TextUtils.isEmpty(processName)) {
            // Reflection failures are logged and swallowed, so the input value (empty or null) is
            // passed on unchanged.
            try {
                Class<?> cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod("currentProcessName", null);
                processName = (String) declaredMethod.invoke(null, null);
            } catch (Exception e) {
                AcLogUtil.e(TAG, "error" + e.getMessage());
            }
        }
        return processName;
    }

    public static boolean getRealIsExp(Context context) {

        // Uses the application context; the region comes from getRealRegion, so a stored account
        // country overrides the configured one.
        return getRealIsExp(getRealRegion(context.getApplicationContext()));

    }

    public static String getRealRegion(Context context) {

        // The config country is the default, and a non-empty stored account country replaces it.
        // Example: config "CN" with account "IN" gives "IN"; with an empty account country it
        // stays "CN".
        String region = AcOpenAccountManager.getInstance().getConfig().getCountry();

        AcOpenAccountInfo accountInfo = AcOpenStorageHelper.getInstance(context.getApplicationContext()).getAcOpenAccountInfo();
        if (accountInfo != null) {
            String accountCountry = accountInfo.getCountry();
            if (!TextUtils.isEmpty(accountCountry)) {
                region = accountCountry;
            }
        }
        return region;

    }

    private static String getRunningAppProcessName(Context pContext, String processName) {
        try {
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            // Reached only when earlier steps gave nothing. If the list is null or empty, no pid
            // matches, or an exception occurs, the empty or null input is returned.
            int pID = android.os.Process.myPid();
            String processName2;
            ActivityManager manager = (ActivityManager) pContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infoList = manager
                    .getRunningAppProcesses();
            if (infoList == null || infoList.isEmpty()) {
                return processName;
            }
            for (ActivityManager.RunningAppProcessInfo aInfoList : infoList) {
                ActivityManager.RunningAppProcessInfo info = aInfoList;
                if (info.pid == pID) {
                    processName2 = info.processName;
                    return processName2;
                }
            }
        } catch (Exception e) {
            AcLogUtil.e(TAG, "error =" + e.getMessage());
        }
        return processName;
    }

    public static boolean isAppInstalled(Context context, String pckName) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            // A NameNotFoundException means not installed, and a disabled application also returns
            // false.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(pckName, 0);
            return appInfo != null && appInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否海外版
     */
    public static boolean isExp() {
        final AcOpenAccountConfig config = AcOpenAccountManager.getInstance().getConfig();
        // With no config this returns false (not overseas), whereas getRealIsExp(null) returns
        // true.
        if (config == null) {
            return false;
        }
        return !"CN".equalsIgnoreCase(config.getCountry());
    }


    public static boolean getRealIsExp(String region) {

        // Example: "cn" gives false, "IN" gives true, and null gives true because
        // equalsIgnoreCase(null) is false.
        return !"CN".equalsIgnoreCase(region);
    }

    /**
     * 是否是海外版一加
     */
    public static boolean isOverseaOnePlus() {
        final AcOpenAccountConfig config = AcOpenAccountManager.getInstance().getConfig();
        if (config == null) {
            return false;
        }
        // Requires the configured brand to match the named Brand constant, ignoring case, and the
        // configured country to be overseas per isExp.
        return AcOpenAccountConfig.Brand.BRAND_ONEPLUS.getName().equalsIgnoreCase(config.getBrand())
                && isExp();
    }


    public static boolean isOverseaOnePlusFromUser(Context context) {
        final AcOpenAccountConfig config = AcOpenAccountManager.getInstance().getConfig();
        if (config == null) {
            return false;
        }
        // Same brand test as isOverseaOnePlus, but the overseas test uses getRealIsExp(context),
        // so a stored account country can change the result.
        return AcOpenAccountConfig.Brand.BRAND_ONEPLUS.getName().equalsIgnoreCase(config.getBrand())
                && getRealIsExp(context);
    }
}

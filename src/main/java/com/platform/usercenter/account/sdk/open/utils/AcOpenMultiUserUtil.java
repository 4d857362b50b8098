/*
 * Derives the Android user id from the process uid and classifies the current user as primary "P",
 * demo "D" or other "S", checked in that order.
 */
package com.platform.usercenter.account.sdk.open.utils;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

/**
 * @Description umcs 多用户相关操作
 */
public class AcOpenMultiUserUtil {

    /**
     * 由 uid 换算出用户 id
     */
    public static int getUserId() {
        // Each Android user owns a block of 100000 uids. Example: uid 1010123 gives user 10, and
        // uid 10123 gives user 0.
        return android.os.Process.myUid() / 100000;
    }


    public static String getUserType(Context conext) {

        if (isPrimaryUser()) {
            return "P";

        } else if (isDemoUser(conext)) {
            return "D";

        } else {
            return "S";
        }

    }

    /**
     * 是否是DEMO用户
     */
    public static boolean isDemoUser(Context context) {
        final UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        // UserManager.isDemoUser exists from API 25 (N_MR1); on older versions, or without the
        // service, the answer is false.
        if (userManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return userManager.isDemoUser();
        }
        return false;
    }


    /**
     * 是否是P用户
     */
    public static boolean isPrimaryUser() {
        return getUserId() == 0;
    }
}

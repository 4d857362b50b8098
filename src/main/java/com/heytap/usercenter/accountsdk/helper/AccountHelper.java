package com.heytap.usercenter.accountsdk.helper;

import android.content.Context;
import android.content.pm.PackageManager;

import com.platform.usercenter.account.sdk.open.constants.AcOpenConstant;

/**
 * Facts about the device's own account app.
 */
public final class AccountHelper {
    private AccountHelper() {
    }

    /** The version code of the device's account app, or 0 when it is not installed. */
    public static int getUserCenterVersionCode(Context context) {
        try {
            return (int) context.getPackageManager().getPackageInfo(AcOpenConstant.ACCOUNT_PKG, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

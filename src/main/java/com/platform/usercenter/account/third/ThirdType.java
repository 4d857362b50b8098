package com.platform.usercenter.account.third;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The third parties an account can sign in with, each by the app it needs on the device.
 */
public enum ThirdType {
    WEI_XIN("com.tencent.mm"),
    LN("jp.naver.line.android"),
    FB("com.facebook.katana"),
    KOU_KOU("com.tencent.mobileqq"),
    GG("com.google.android.gms");

    private final String packageName;

    ThirdType(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    /** Whether the app of this party is installed. */
    public boolean isApkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

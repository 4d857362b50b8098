package com.platform.usercenter.tools.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/** Facts about the phone that the account pages are told. */
public final class UCDeviceInfoUtil {
    private UCDeviceInfoUtil() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLanguageTag() {
        return Locale.getDefault().toLanguageTag();
    }

    /** The region the phone is set to (its locale's country). */
    public static String getCurRegion() {
        return Locale.getDefault().getCountry();
    }

    public static boolean isGrantTelephone(Context context) {
        return context != null && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The fold state of a foldable phone as the system setting gives it ("0" folded, "1" open),
     * or "-1" when the phone has none.
     */
    public static String getFoldMode(Context context) {
        if (context == null) {
            return "-1";
        }
        return String.valueOf(Settings.Global.getInt(context.getContentResolver(), "oplus_system_folding_mode", -1));
    }
}

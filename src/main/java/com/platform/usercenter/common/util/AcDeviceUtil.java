package com.platform.usercenter.common.util;

import java.util.Locale;

/** Device facts for the account SDK. */
public final class AcDeviceUtil {
    private AcDeviceUtil() {
    }

    /** The region the phone is set to, upper case (its locale's country, e.g. "CN"). */
    public static String getRegionMark() {
        return Locale.getDefault().getCountry().toUpperCase(Locale.ROOT);
    }
}

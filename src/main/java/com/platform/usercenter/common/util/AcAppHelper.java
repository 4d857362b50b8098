package com.platform.usercenter.common.util;

import java.util.UUID;

/** Facts about the account SDK itself. */
public final class AcAppHelper {
    /** The SDK's version, as AcOpenAccountManager.getVersionName gives it. */
    private static final String SDK_VERSION_NAME = "2.3.4";

    private AcAppHelper() {
    }

    public static String getSdkVersionName() {
        return SDK_VERSION_NAME;
    }

    /** A new random id without dashes. */
    public static String getUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

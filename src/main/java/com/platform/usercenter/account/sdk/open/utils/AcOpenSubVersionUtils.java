/*
 * Exposes an Android sub-version flag; getSubVersionForAndroid always returns
 * TYPE_BUILD_VERSION_ABOVE_M, so SUB_VERSION is 1.
 */
package com.platform.usercenter.account.sdk.open.utils;

import marker.ApiMarker;

/**
 * 子版本工具类
 */
@ApiMarker
public class AcOpenSubVersionUtils {

    public static int TYPE_BUILD_VERSION_ABOVE_M = 1;
    public static int TYPE_BUILD_VERSION_BELOW_M = 2;

    /**
     * This depends on TYPE_BUILD_VERSION_ABOVE_M being declared first; if it were declared after
     * this line, static initialisation would store 0 here.
     */
    public static int SUB_VERSION = getSubVersionForAndroid();

    public static int getSubVersionForAndroid() {
        return TYPE_BUILD_VERSION_ABOVE_M;
    }


}

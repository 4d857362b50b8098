package com.platform.usercenter.account.sdk.open.third;

import marker.ApiMarker;

/**
 * @description 登录租户信息
 */
@ApiMarker
public class AcOpenOpAuthParams {

    /**app名称*/
    public String appName;

    /**包名*/
    public String packageName;
}

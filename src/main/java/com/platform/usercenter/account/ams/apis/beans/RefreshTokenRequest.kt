/*
 * Holds the fields of a token refresh request, and its init block runs the inherited signMethod
 * whenever an instance is built.
 */
package com.platform.usercenter.account.ams.apis.beans

import com.platform.usercenter.common.bean.AcBaseRequestBean

import marker.ApiMarker

/**
 * des 刷新token
 */
@ApiMarker
data class RefreshTokenRequest(val bizk: String, val ssoid: String, val envInfo: String, val accessToken: String,
                               val refreshToken: String, val duid: String?) : AcBaseRequestBean() {
    init {
        signMethod()
    }
}

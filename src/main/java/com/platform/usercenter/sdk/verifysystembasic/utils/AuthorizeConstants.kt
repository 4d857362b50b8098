package com.platform.usercenter.sdk.verifysystembasic.utils

/**
 * The third-party sign-ins that a verification page may ask for: the page's type names, the
 * values reported back, and the apps' packages.
 */
object AuthorizeConstants {
    const val AUTH_TYPE_KK = "QQ"
    const val AUTH_TYPE_WX = "WX"
    const val AUTH_TYPE_FB = "FB"
    const val AUTH_TYPE_GG = "GG"

    const val AUTHORIZE_PENGUIN = "QQ"
    const val AUTHORIZE_WX = "WX"
    const val AUTHORIZE_FB = "FB"
    const val AUTHORIZE_GG = "GG"

    const val PKG_KK = "com.tencent.mobileqq"
    const val PKG_WX = "com.tencent.mm"
    const val PKG_FB = "com.facebook.katana"
    const val PKG_GG = "com.google.android.gms"
}

package com.oplus.mydevices.sdk.devResource.bean.request

/** Who asks: the app's package and version. */
data class Condition(val pkgName: String, val appVersion: String?)

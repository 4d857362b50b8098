package com.oplus.mydevices.sdk.devResource.bean.request

/** One requested resource: its id ("productId&colorId") and the version the app holds. */
data class Aids(val aid: String, val ver: Int)

package com.oplus.mydevices.sdk.devResource.bean.request

/** A cached response body and when it was stored (ms). */
data class CacheData(val data: String, val time: Long)

/*
 * Top-level resource response; OkHttpFinal treats it as success only when success is true and data
 * is non-null.
 */
package com.oplus.mydevices.sdk.devResource.bean.response

import annotation.NameAlias

class DeviceResource {
    @NameAlias("success")
    var success: Boolean = false

    @NameAlias("code")
    var code: Int = 0

    @NameAlias("data")
    var data: Data? = null

    @NameAlias("traceId")
    var traceId: String? = null
}

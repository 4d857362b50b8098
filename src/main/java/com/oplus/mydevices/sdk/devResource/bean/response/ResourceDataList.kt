package com.oplus.mydevices.sdk.devResource.bean.response

import annotation.NameAlias

/** One resource of a response: its flat image, its 3D model and its version. */
class ResourceDataList {
    @NameAlias("resource2D")
    var resource2D: Resource? = null

    @NameAlias("resource3D")
    var resource3D: Resource? = null

    @NameAlias("verCode")
    var verCode: Int = 0
}

/*
 * Maps style names to WebProFragment subclasses in one process-wide mutable map; registering an
 * existing name replaces its class, and unknown names return null.
 */
package com.heytap.webpro.core

import marker.ApiMarker

@ApiMarker
object StyleRegister {

    private val fragmentByStyle = mutableMapOf<String, Class<out WebProFragment>>()

    @ApiMarker
    @JvmStatic
    fun registerFragment(styleName: String, fragmentClass: Class<out WebProFragment>) {
        fragmentByStyle[styleName] = fragmentClass
    }

    internal fun getFragment(styleName: String): Class<out WebProFragment>? =
        fragmentByStyle[styleName]
}

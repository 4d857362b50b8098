/*
 * Public AreaHost that delegates host resolution to a CloudConfigInnerHost. On attach it registers
 * the country-code annotation parser and the AreaHostAdapter factory before the inner host
 * attaches and registers its hardcode source. The companion holds the system property keys used
 * for region lookup and the entity state codes.
 */
package com.heytap.nearx.cloudconfig

import com.heytap.nearx.cloudconfig.api.AreaHost
import com.heytap.nearx.cloudconfig.impl.AreaHostAdapter
import com.heytap.nearx.cloudconfig.impl.CountryCodeHandler

/**
 *@Description:配置域名服务
 */
class DynamicAreaHost : AreaHost {

    private val innerHost = CloudConfigInnerHost()

    companion object {
        const val TAG = "DynamicAreaHost"
        private val WHO_IS_YOUR_LOWER = byteArrayOf('o'.toByte(), 'p'.toByte(), 'p'.toByte(), 'o'.toByte())
        internal val USER_REGION = "persist.sys." + String(WHO_IS_YOUR_LOWER) + ".region"
        internal val TRACK_REGION = "ro." + String(WHO_IS_YOUR_LOWER) + ".regionmark"
        const val USER_OPLUS_REGION = "persist.sys.oplus.region"
        const val TRACK_OP_REGION = "ro.vendor.oplus.regionmark"
        const val USER_PI_REGION = "ro.oplus.pipeline.region"
        // State codes for AreaHostEntity.state; the default CN and SEA entities use
        // STATE_UNMATCHED.
        const val STATE_UNMATCHED = 0
        const val STATE_MATCHED = 1
        const val STATE_SPLICE = 2
    }

    override fun getConfigUpdateUrl(): String {
        return innerHost.getConfigUpdateUrl()
    }

    override fun onAttach(cloudConfig: CloudConfigCtrl) {
        cloudConfig.registerAnnotationParser(CountryCodeHandler.DEFAULT_PARSER)
        cloudConfig.appendEntityAdapter(0, AreaHostAdapter.FACTORY)
        innerHost.onAttach(cloudConfig)
    }
}

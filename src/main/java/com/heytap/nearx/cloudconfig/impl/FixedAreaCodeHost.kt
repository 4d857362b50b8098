package com.heytap.nearx.cloudconfig.impl

import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.api.AreaHost

/**
 * Description : Fixed area code host , use [configUrl]
 */
class FixedAreaCodeHost(private val configUrl: String) : AreaHost {

    /**
     * Nothing to attach, because the URL is fixed when the object is built.
     */
    override fun onAttach(cloudConfig: CloudConfigCtrl) {
        // do nothing
    }

    override val configUpdateUrl: String
        get() = configUrl
}

/*
 * Exposes a context taken lazily from AppContextHolder.
 */
package com.oplus.mydevices.sdk.internal

import com.oplus.mydevices.sdk.DeviceSdkContext as AppContextHolder

internal class ConfigurationManager {
    /**
     * Read on first access only; later reads return that same value.
     */
    val mContext by lazy { AppContextHolder.context }
}

package com.oplus.mydevices.sdk

import android.content.Context
import repository.DeviceRepositoryHolder

/** Starts the my-devices SDK: the context it works with and the card repository. */
object MyDevicesSdk {
    /** The card repository of this app's device-info provider; null before init or without one. */
    @JvmField
    var deviceStore: DeviceRepositoryHolder? = null

    @JvmStatic
    fun init(context: Context) {
        DeviceSdkContext.context = context.applicationContext
        deviceStore = DeviceInfoManager2.repositoryHolder
    }
}

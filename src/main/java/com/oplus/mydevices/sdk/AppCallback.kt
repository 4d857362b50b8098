package com.oplus.mydevices.sdk

import android.os.Bundle
import heytap.ipc.MyDevicesInterface

/**
 * What the app hands the my-devices SDK (registered in DeviceSdkContext.callbacks): the card
 * service's requests for the app's devices and the state of the connection to that service.
 */
interface AppCallback {
    fun connect(address: String?, callback: ResultCallback?)

    fun disconnect(address: String?, callback: ResultCallback?)

    fun deleteDevice(address: String?, callback: ResultCallback?)

    fun rename(address: String?, deviceName: String?, callback: ResultCallback?)

    fun onCardShow()

    fun onCardHide()

    /** The answer to a callback event from the card service. */
    fun call(): Bundle

    /** The card service's result code for the configuration the app sent. */
    fun onConnectResult(resultCode: Int)

    fun onDeviceServiceConnected(myDevicesInterface: MyDevicesInterface?)

    fun onDeviceServiceDisconnected()
}

package com.oplus.melody.model.repository.devicelist

import android.os.Bundle
import androidx.lifecycle.LiveData
import app.async.MessengerClientHelper
import app.async.MessengerClientLiveData
import app.model2.DeviceRepository
import app.model2.ProductInfo
import com.google.gson.reflect.TypeToken

/**
 * The device list outside the main process: each call that the main process's
 * DeviceRepositoryServerImpl serves by message goes there by its code (13001 listens, 13003, 13005,
 * 13006), arguments as arg1..argN. The count and lookup have no message and are served in the main
 * process only.
 */
class DevicesRepositoryClientImpl : DeviceRepository() {
    override fun getDevices(): LiveData<List<ProductInfo>> =
        // The server sends the list as JSON text.
        MessengerClientLiveData(13001, null, object : TypeToken<List<ProductInfo>>() {}.type)

    override fun updateLastConnectTime(timestamp: Long, macAddress: String) {
        val args = Bundle().apply {
            putString("arg1", macAddress)
            putLong("arg2", timestamp)
        }
        MessengerClientHelper.sendMessage(13003, args, null)
    }

    override fun deleteDevice(address: String) {
        MessengerClientHelper.sendMessage(13005, Bundle().apply { putString("arg1", address) }, null)
    }

    override fun updateDevice(address: String, name: String?, deviceType: String?, productId: String?) {
        val args = Bundle().apply {
            putString("arg1", address)
            putString("arg2", name)
            putString("arg3", deviceType)
            putString("arg4", productId)
        }
        MessengerClientHelper.sendMessage(13006, args, null)
    }

    override fun getDeviceCount(): Int =
        throw UnsupportedOperationException("getDeviceCount is served in the main process only")

    override fun containsDevice(macAddress: String): Boolean =
        throw UnsupportedOperationException("containsDevice is served in the main process only")
}

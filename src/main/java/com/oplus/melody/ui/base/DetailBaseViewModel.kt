/*
 * Holds the identity of the earphone a detail screen shows, and exposes that earphone's connection
 * state from EarphoneRepository2 as LiveData.
 */
package com.oplus.melody.ui.base

import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.oplus.melody.model.repository.earphone.EarphoneDTO
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import app.async.mapOnMain
import app.async.mirrorLiveData

open class DetailBaseViewModel : BaseViewModel() {
    @JvmField
    var deviceAddress = ""
    @JvmField
    var deviceName = ""
    @JvmField
    var productId = ""
    @JvmField
    var model = ""
    @JvmField
    var lastState = -1
    /** The earphone's alias as the user last named it; null until one is known (DetailMainFragment sets it). */
    @JvmField
    var aliasName: String? = null

    /**
     * Acts only when the address really changes; TextUtils.equals also treats two nulls as equal.
     * It stores the new address and then has the repository remove the device under that new
     * address, so repeating the same address does nothing.
     */
    fun setDeviceAddress(addr: String) {
        if (!TextUtils.equals(this.deviceAddress, addr)) {
            this.deviceAddress = addr
            EarphoneRepository2.getInstance().removeDevice(addr)
        }
    }

    fun observeConnectionState(macAddress: String): LiveData<Int> {
        val earphoneLiveData = EarphoneRepository2.getInstance().getEarphoneState(macAddress)
        // Each earphone state is reduced to its connectionState on the main thread, and the result
        // then goes through mirrorLiveData.
        return earphoneLiveData.mapOnMain { it.connectionState }.mirrorLiveData()
    }
}

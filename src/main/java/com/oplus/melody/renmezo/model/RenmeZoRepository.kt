/*
 * Declares the operations for RenmeZo mode on Bluetooth devices: checking whether a device or
 * address supports it or has it on, switching it, requesting its info, and observing switch
 * changes. Callers reach one lazily created instance through getInstance.
 */
package com.oplus.melody.renmezo.model

import androidx.lifecycle.LiveData
import android.bluetooth.BluetoothDevice
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import app.feature.BaseRepository
import java.util.concurrent.CompletableFuture

abstract class RenmeZoRepository : BaseRepository {
    companion object {
        const val TAG = "m_bt_le.RenmeZoRepository"

        /**
         * Created once, on first access. The app runs in one process (the manifest declares no
         * other), so it is always the server implementation.
         */
        private val sInstance by lazy<RenmeZoRepository> {
            RenmeZoRepositoryServer()
        }

        @JvmStatic
        fun getInstance(): RenmeZoRepository {
            return sInstance
        }
    }

    constructor() : super(25000)

    abstract fun isRenmeZoDevice(bluetoothDevice: BluetoothDevice): Boolean

    abstract fun isRenmeZoOpen(address: String): Boolean

    abstract fun isLeOnlyDevice(address: String): Boolean

    /**
     * The returned future completes with the command's status once the device answers the mode
     * change.
     */
    abstract fun changeRenmeZoMode(
        address: String,
        enable: Boolean,
    ): CompletableFuture<SetCommandStatusDTO>

    abstract fun requestRenmeZoInfo(address: String)

    /**
     * Observers receive a String value each time a switch status change is posted.
     */
    abstract fun getSwitchStatusChanged(): LiveData<String>

    abstract fun getGroupOtherDevice(address: String): String?
}

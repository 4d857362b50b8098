package com.oplus.melody.renmezo.model

import androidx.lifecycle.LiveData
import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import renmezo.RenmeZoRepositoryClient
import renmezo.RenmeZoRepositoryServer
import app.feature.BaseRepository
import process.RepositoryUtils
import java.util.concurrent.CompletableFuture

abstract class RenmeZoRepository : BaseRepository {
    companion object {
        const val TAG = "m_bt_le.RenmeZoRepository"

        /**
         * Created once, on first access. The process whose name equals the package name gets the
         * server implementation; every other process gets the client.
         */
        private val sInstance by lazy<RenmeZoRepository> {
            if (TextUtils.equals(AppContextHolder.context.packageName, RepositoryUtils.getProcessName(AppContextHolder.context))) {
                RenmeZoRepositoryServer()
            } else {
                RenmeZoRepositoryClient()
            }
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

    abstract fun changeRenmeZoMode(
        address: String,
        enable: Boolean,
    ): CompletableFuture<SetCommandStatusDTO>

    abstract fun requestRenmeZoInfo(address: String)

    abstract fun getSwitchStatusChanged(): LiveData<String>

    abstract fun getGroupOtherDevice(address: String): String?
}

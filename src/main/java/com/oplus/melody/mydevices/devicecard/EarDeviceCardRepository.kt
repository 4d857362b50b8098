/*
 * Declares the device-card repository contract: subclasses must implement removeDevice, while
 * getEarStatus and updateHeadSetDevice default to calling RepositoryUtils.logUnsupported. Callers
 * use instance, whose implementation is chosen once, on first access, from the current process
 * name, and then reused.
 */
package com.oplus.melody.mydevices.devicecard

import android.text.TextUtils
import app.device3.DeviceCard
import card.EarDeviceCardClientImpl
import card.EarDeviceCardServerImpl
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import com.oplus.melody.common.util.AppContextHolder
import process.RepositoryUtils
import app.feature.BaseRepository

abstract class EarDeviceCardRepository : BaseRepository(29000) {

    abstract fun removeDevice(deviceId: String): Boolean

    open fun getEarStatus(): LiveData<DeviceCard> {
        RepositoryUtils.logUnsupported()
        // A fresh MutableLiveData holds no value, so observers of a repository that does not
        // override this are never called.
        return MutableLiveData()
    }

    open fun updateHeadSetDevice(deviceCard: DeviceCard?) {
        RepositoryUtils.logUnsupported()
    }

    companion object {
        const val TAG = "EarDeviceCardRepository"

        // Server implementation when running in the process named after the package, client proxy otherwise
        private val sInstanceDelegate = lazy {
            with(AppContextHolder.context) {
                if (TextUtils.equals(packageName, RepositoryUtils.getProcessName(this))) {
                    EarDeviceCardServerImpl()
                } else {
                    EarDeviceCardClientImpl()
                }
            }
        }

        /**
         * Lets Java callers use EarDeviceCardRepository.getInstance() without going through
         * Companion.
         */
        @JvmStatic
        val instance: EarDeviceCardRepository
            get() = sInstanceDelegate.value
    }

}

/*
 * Declares the contract for account-bound headsets. Abstract members cover the bound and invalid
 * device lists, account matching by key or by filter, binding, unbinding and disconnecting. Open
 * members call RepositoryUtils.logUnsupported and return a neutral value. The lazily built
 * instance picks TriangleMyDeviceRepositoryServerImpl inside the package's own process and
 * TriangleMyDeviceRepositoryClientImpl elsewhere, so callers need not know which process they run
 * in.
 */
package com.oplus.melody.triangle.repository

import android.text.TextUtils
import com.oplus.melody.btsdk.api.data.TriangleInfo
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.model.repository.earphone.EarphoneDTO
import com.oplus.melody.model.scan.ScanDevice
import androidx.lifecycle.MutableLiveData
import app.autoswitch.AccountBondDevice
import capsule.ShowCapsule
import process.RepositoryUtils
import androidx.lifecycle.LiveData
import app.feature.BaseRepository
import java.util.concurrent.CompletableFuture

abstract class TriangleMyDeviceRepository : BaseRepository(24000) {

    open fun syncShowCapsule(showCapsule: ShowCapsule?) {
        RepositoryUtils.logUnsupported()
    }

    /**
     * Unless overridden, this and the other sync methods drop their arguments after calling
     * logUnsupported.
     */
    open fun syncEarphoneStatus(
        address: String?,
        triangleInfo: TriangleInfo?,
        checkConnectTriangle: Boolean
    ) {
        RepositoryUtils.logUnsupported()
    }

    open fun syncSetUnActive(address: String?, triangleInfo: TriangleInfo?, checkConnectTriangle: Boolean) {
        RepositoryUtils.logUnsupported()
    }

    open fun syncHeadsetWear(address: String?, isLeftEar: Boolean, isLeftEarInCase: Boolean) {
        RepositoryUtils.logUnsupported()
    }

    abstract fun hasInitAccountBondData(): Boolean

    abstract fun getLiveDataAccountBondDeviceAdrList(): LiveData<List<String>>?

    abstract fun isInAccountBondDeviceList(deviceId: String): Boolean

    abstract fun isSupportBindAccount(): Boolean

    /**
     * Abstract var, so every implementation must supply both a getter and a setter.
     */
    abstract var linkageVersion: Int

    abstract fun getSupportRelatedHeadset(): CompletableFuture<MutableList<String>>

    abstract fun getSupportTriangleHeadset(): CompletableFuture<MutableList<String>>

    abstract fun isMatchCurrentAccountBykey(
        address: String,
        accountKey: String,
        currentSsoid: String
    ): Boolean

    abstract fun isMatchCurrentAccountByFilter(
        address: String,
        accountKeyFilter: String,
        currentSsoid: String
    ): Boolean

    abstract fun isMatchInvalidAccountBykey(
        address: String,
        accountKey: String,
        currentSsoid: String
    ): Boolean

    abstract fun isMatchInvalidAccountByFilter(
        address: String,
        accountKeyFilter: String,
        currentSsoid: String
    ): Boolean

    /**
     * By default the setter discards the value, so a following read still yields -1.
     */
    open var myDeviceFeature: Int
        get() {
            RepositoryUtils.logUnsupported()
            return -1
        }
        set(_) {
            RepositoryUtils.logUnsupported()
        }

    open fun checkShowConnectCapsule(device: ScanDevice) {
        RepositoryUtils.logUnsupported()
    }

    /**
     * The nullable return lets an implementation offer no stream for an address; the client
     * override narrows it to non-null.
     */
    abstract fun getAccountBondDeviceLiveData(macAddress: String): LiveData<AccountBondDevice>?

    abstract fun bindOrUnbindAccount(
        address: String?,
        ssoid: String?,
        earphoneDTO: EarphoneDTO?,
        isBond: Boolean,
        needSyncData: Boolean = false
    ): CompletableFuture<Int>?

    abstract fun manualDisconnect(address: String)

    abstract fun updateAccountBondDevice()

    open fun sendBleEarphoneStatus(
        device: ScanDevice?,
        isInCase: Boolean,
        isPhoneConnected: Boolean
    ) {
        RepositoryUtils.logUnsupported()
    }

    /**
     * Unlike the other open members, this default returns null without calling logUnsupported.
     */
    open fun getShowCapsule(): ShowCapsule? = null

    /**
     * The default getter builds a new MutableLiveData on every read, so two reads never share
     * observers or values.
     */
    open val liveDataDeleteDeviceIdList: LiveData<List<String>>?
        get() {
            RepositoryUtils.logUnsupported()
            return MutableLiveData()
        }

    abstract fun getLiveDataAccountBondDeviceList(): LiveData<List<AccountBondDevice>>?

    abstract fun getLiveDataInvalidAccountDeviceList(): LiveData<List<AccountBondDevice>>?

    open val boxUriChangedAccountBondDevice: LiveData<AccountBondDevice>?
        get() {
            RepositoryUtils.logUnsupported()
            return MutableLiveData()
        }

    /**
     * Defaults to false without logging, so only an overriding implementation can report support.
     */
    open val isSupportDistributionBleBroadcast: Boolean
        get() = false

    /**
     * There is no default body, so each implementation decides how to report this status; the
     * client maps a missing reply to -1.
     */
    abstract fun getMyDevicePrivacyStatementAccepted(): Int

    companion object {
        const val TAG = "TriangleMyDeviceRepository"

        // Server implementation when running in the process named after the package, client proxy otherwise
        @JvmStatic
        val instance by lazy {
            // Kotlin's lazy is synchronized by default, so concurrent first reads still create
            // only one implementation.
            with(AppContextHolder.context) {
                if (TextUtils.equals(packageName, RepositoryUtils.getProcessName(this))) {
                    TriangleMyDeviceRepositoryServerImpl()
                } else {
                    TriangleMyDeviceRepositoryClientImpl()
                }
            }
        }
    }
}

/*
 * Adapts the account-bond device repository to the DeviceService contract and registers it in
 * Koin. Each member reaches the repository through a getter, so every call goes to whatever
 * TriangleMyDeviceRepository.instance is at that moment. Missing list LiveData turns into an empty
 * list, the write members and isScanning answer false, and getState answers TYPE_NONE.
 */
package app.capsule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.autoswitch.AccountBondDevice
import com.oplus.melody.triangle.repository.TriangleMyDeviceRepository
import org.koin.core.module.Module
import org.koin.dsl.module
import process.RepositoryUtils

/**
 * The one DeviceService the app binds in Koin. TriangleMyDeviceRepository has the same
 * repository id (24000) and already answers the account questions, so each member hands the
 * call to it; members it has no counterpart for log the call as unsupported, as that
 * repository's own defaults do.
 */
class TriangleDeviceService : DeviceService() {

    /**
     * A getter rather than a stored value, so the instance is looked up on each access and nothing
     * is captured when the service is built.
     */
    private val repository: TriangleMyDeviceRepository
        get() = TriangleMyDeviceRepository.instance

    /**
     * Never returns null: when the repository has no list LiveData, a fresh MutableLiveData
     * holding an empty list is returned, a new one on each call.
     */
    override fun getDevices(): LiveData<List<AccountBondDevice>> =
        repository.getLiveDataAccountBondDeviceList() ?: MutableLiveData(emptyList())

    /**
     * Same null rule as getDevices, applied to the address list.
     */
    override fun getAddresses(): LiveData<List<String>> =
        repository.getLiveDataAccountBondDeviceAdrList() ?: MutableLiveData(emptyList())

    override fun isEnabled(): Boolean = repository.isSupportBindAccount()

    /** DiscoveryActionUtils logs this answer as hasInitAccountBondData. */
    override fun isConnected(): Boolean = repository.hasInitAccountBondData()

    override fun disconnect(addr: String) = repository.manualDisconnect(addr)

    override fun addDevice(address: String, name: String, value: String): Boolean = unsupported()

    override fun updateDevice(address: String, name: String, value: String): Boolean = unsupported()

    override fun removeDevice(address: String, name: String, value: String): Boolean = unsupported()

    override fun bindDevice(address: String, name: String, value: String): Boolean = unsupported()

    /**
     * A null address returns null without asking the repository; otherwise the repository's
     * answer, which may itself be null, is passed through.
     */
    override fun findDevice(address: String?): LiveData<AccountBondDevice>? =
        if (address == null) null else repository.getAccountBondDeviceLiveData(address)

    /**
     * Always logs and answers TYPE_NONE, whatever the device's state.
     */
    override fun getState(): Int {
        RepositoryUtils.logUnsupported()
        return TYPE_NONE
    }

    override fun getVersion(): Int = repository.linkageVersion

    override fun isScanning(): Boolean = unsupported()

    override fun isMatchCurrentAccountByFilter(address: String, accountKeyFilter: String, currentSsoid: String): Boolean =
        repository.isMatchCurrentAccountByFilter(address, accountKeyFilter, currentSsoid)

    /**
     * Goes to the repository's isMatchCurrentAccountBykey, spelled with a lower-case k;
     * isMatchInvalidAccountByKey below maps to isMatchInvalidAccountBykey the same way.
     */
    override fun isMatchCurrentAccountByKey(address: String, accountKey: String, currentSsoid: String): Boolean =
        repository.isMatchCurrentAccountBykey(address, accountKey, currentSsoid)

    override fun isMatchInvalidAccountByFilter(address: String, accountKeyFilter: String, currentSsoid: String): Boolean =
        repository.isMatchInvalidAccountByFilter(address, accountKeyFilter, currentSsoid)

    override fun isMatchInvalidAccountByKey(address: String, accountKey: String, currentSsoid: String): Boolean =
        repository.isMatchInvalidAccountBykey(address, accountKey, currentSsoid)

    override fun isInAccountBondDeviceList(deviceId: String): Boolean =
        repository.isInAccountBondDeviceList(deviceId)

    /**
     * Shared by addDevice, updateDevice, removeDevice, bindDevice and isScanning: it logs through
     * RepositoryUtils and answers false.
     */
    private fun unsupported(): Boolean {
        RepositoryUtils.logUnsupported()
        return false
    }

    companion object {
        /** Binds TriangleDeviceService as the single DeviceService (loaded by KoinSetupAction). */
        @JvmField
        val module: Module = module {
            // With single, Koin builds one TriangleDeviceService when it is first requested and
            // hands back that same instance afterwards.
            single<DeviceService> { TriangleDeviceService() }
        }
    }
}

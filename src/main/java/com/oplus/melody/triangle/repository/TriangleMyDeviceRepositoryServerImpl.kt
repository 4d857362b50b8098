/*
 * Keeps the lists of account-bound headsets and serves them to clients over a messenger.
 * updateAccountBondDevice reads paired-device rows from a content provider, parses each row's JSON
 * and sorts headsets by boundStatus into bound and invalid lists. It posts those lists through
 * LiveData and also through per-address LiveData entries. handleMessage maps request codes onto
 * these lists and onto the bind, update and disconnect calls. Sync and capsule calls become tasks
 * on MyDeviceDispatcher through agent, and they do nothing while agent is null.
 * checkShowConnectCapsule uses the two scan state maps and publishes a connect capsule only when
 * every check passes.
 */
package com.oplus.melody.triangle.repository

import com.oplus.melody.account.AccountSdkAgent
import app.autoswitch.AccountBondDevice
import android.annotation.SuppressLint
import android.database.Cursor
import android.net.Uri
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import capsule.BindAccountSupplier
import capsule.CapsuleSource
import app.capsule.CapsuleType
import capsule.ShowCapsule
import capsulerecord.CapsuleRecorder
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager
import com.oplus.melody.btsdk.api.data.TriangleInfo
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.WhitelistUtils
import com.oplus.melody.common.util.JsonUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneDTO
import com.oplus.melody.model.repository.earphone.EarphoneRepository
import com.oplus.melody.model.repository.hearingenhance.RepositoryTask
import com.oplus.melody.model.scan.ScanDevice
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseCallback
import com.oplus.mydevices.sdk.device.DeviceType
import com.oplus.mydevices.sdk.linkage.PairedDevice
import java.util.ArrayList
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ForkJoinPool
import kotlin.math.abs
import androidx.lifecycle.MutableLiveData
import app.async.MessengerServerHelper
import mydeviceagent.HeadsetWearTask
import mydeviceagent.MyDeviceDispatcher
import mydeviceagent.MyDeviceInterfaceAgent
import mydeviceagent.TriangleSyncTask
import mydevicetask.EarphoneStatus
import mydevicetask.InitAccountBondTask
import androidx.lifecycle.LiveData
import relatedheadset.RelatedHeadsetSupplier
import ai.AiTranslateManager
import app.melody.DeviceResourceHelper
import triangleheadset.TriangleHeadsetSupplier
import app.melody.task.WhitelistRepository

class TriangleMyDeviceRepositoryServerImpl : TriangleMyDeviceRepository() {
    /**
     * Queried by updateAccountBondDevice, where each row carries a JSON PairedDevice in its data
     * column.
     */
    val pairedDeviceUri: Uri = Uri.parse("content://com.oplus.mydevices.DeviceCenterProvider").buildUpon().appendPath("paired_device").build()
    val myDeviceEventUri: Uri = Uri.parse("content://com.oplus.mydevices.DeviceCenterProvider").buildUpon().appendPath("my_device_event").build()

    /**
     * Holds the MAC addresses of devices with boundStatus 1, rebuilt and posted together with
     * accountBondDeviceList on every successful update.
     */
    val accountBondDeviceAdrList: MutableLiveData<List<String>> = MutableLiveData(emptyList())
    val accountBondDeviceList: MutableLiveData<List<AccountBondDevice>> = MutableLiveData(emptyList())
    /**
     * Holds devices with boundStatus 2; the invalid-list matchers and containsInvalidDeviceId read
     * it.
     */
    val invalidAccountDeviceList: MutableLiveData<List<AccountBondDevice>> = MutableLiveData(emptyList())
    /**
     * Receives a fresh copy of a device each time BoxImageCallback or CapsuleVideoCallback stores
     * a non-empty URI on it.
     */
    val boxUriChangedDevice: MutableLiveData<AccountBondDevice> = MutableLiveData()
    val deleteDeviceIdList: MutableLiveData<List<String>> = MutableLiveData(emptyList())

    /**
     * Per-MAC LiveData, created on demand by getAccountBondDeviceLiveData and
     * notifyAccountBondDeviceLiveData; when a device drops out, its entry is set to null rather
     * than removed.
     */
    val accountBondDeviceLiveDataMap: ConcurrentHashMap<String, MutableLiveData<AccountBondDevice?>> = ConcurrentHashMap()
    /**
     * Appended during updateAccountBondDevice for an invalid device id that was absent from the
     * previously published invalid list.
     */
    val invalidDeviceIds = ArrayList<String>()

    /**
     * Starts at -1; isSupportBindAccount reports true only once this equals exactly 2.
     */
    override var linkageVersion: Int = -1
        set(value) {
            LogUtil.debug(TAG, "setLinkageVersion version = $value")
            field = value
        }
    /**
     * Starts at -1, which has every bit set, so the 512 test in isSupportDistributionBleBroadcast
     * reports true until a real feature value is assigned.
     */
    override var myDeviceFeature: Int = -1
        set(value) {
            LogUtil.debug(TAG, "setMyDeviceFeature feature = $value")
            field = value
        }
    override fun getMyDevicePrivacyStatementAccepted(): Int = -1

    override fun getLiveDataAccountBondDeviceAdrList(): LiveData<List<String>> = accountBondDeviceAdrList

    override fun getLiveDataAccountBondDeviceList(): LiveData<List<AccountBondDevice>> = accountBondDeviceList
    override fun getLiveDataInvalidAccountDeviceList(): LiveData<List<AccountBondDevice>> = invalidAccountDeviceList
    override val boxUriChangedAccountBondDevice: LiveData<AccountBondDevice>
        get() = boxUriChangedDevice

    override val liveDataDeleteDeviceIdList: LiveData<List<String>>
        get() = deleteDeviceIdList

    /**
     * While null, the dispatch methods below are skipped and bindOrUnbindAccount completes with 1
     * without contacting the service.
     */
    var agent: MyDeviceInterfaceAgent? = null
    val pairingStateMap = PairingStateMap()
    val showTimestampMap = ShowTimestampMap()
    /**
     * Remembers the last non-null capsule passed to syncShowCapsule, even when no agent was there
     * to dispatch it.
     */
    private var showCapsule: ShowCapsule? = null

    override fun getShowCapsule(): ShowCapsule? = showCapsule

    val eventCallback: PersonalNoiseCallback = PersonalNoiseCallback(this, 7)

    @Volatile
    var lastUpdateTime = 0L

    @Volatile
    var initAccountBondData = false
    /**
     * Each call starts a new supplier on the common pool, which is supplyAsync's default executor;
     * results are not cached between calls.
     */
    override fun getSupportRelatedHeadset(): CompletableFuture<MutableList<String>> = CompletableFuture.supplyAsync(RelatedHeadsetSupplier(5))

    override fun getSupportTriangleHeadset(): CompletableFuture<MutableList<String>> = CompletableFuture.supplyAsync(TriangleHeadsetSupplier(2))

    companion object {
        private const val TAG = "TriangleMyDeviceRepository"

        // Parses colorId and fills in cached resource URIs. A null or non-numeric colorId becomes
        // -1, so no cache lookup happens and both URIs stay null. For example, colorId "abc"
        // yields null URIs, which leads updateAccountBondDevice to call requestDeviceResources.
        fun convertPairedDevice(pairedDevice: PairedDevice): AccountBondDevice {
            val colorIdInt = try {
                Integer.valueOf(pairedDevice.colorId).toInt()
            } catch (e: NumberFormatException) {
                LogUtil.warn(TAG, "updateHeadsets NumberFormatException! getColorId = ${pairedDevice.colorId}")
                -1
            }
            var boxImageUri: String? = null
            var capsuleVideoUri: String? = null
            if (colorIdInt != -1) {
                boxImageUri = DeviceResourceHelper.getCachedBoxImage(colorIdInt, pairedDevice.mac, pairedDevice.productId)
                capsuleVideoUri = DeviceResourceHelper.getCachedCapsuleVideo(colorIdInt, pairedDevice.mac, pairedDevice.productId)
            }
            return AccountBondDevice(
                pairedDevice.ssoid, pairedDevice.accountKey, pairedDevice.deviceId, pairedDevice.deviceName,
                pairedDevice.mac, pairedDevice.productId, pairedDevice.colorId, pairedDevice.serverDeviceId,
                boxImageUri, capsuleVideoUri
            )
        }
    }

    val databaseChangeRunnable: Runnable = object : Runnable {
        var changeType: String? = null
        var changeValue: String? = null
        // Stamps the change time, then moves the blocking provider query onto the pool so that the
        // caller's thread is not held by the synchronized update.
        override fun run() {
            this@TriangleMyDeviceRepositoryServerImpl.lastUpdateTime = SystemClock.elapsedRealtime()
            ForkJoinPool.commonPool().execute { this@TriangleMyDeviceRepositoryServerImpl.updateAccountBondDevice() }
        }
    }

    init {
        LogUtil.debug(TAG, "init...")
        // Starts the first load on the common pool so that constructing the repository does not
        // block.
        ForkJoinPool.commonPool().execute(InitAccountBondTask(this, 0))
    }

    /**
     * Checks against the last published invalid list and returns false when that list is null.
     * During an update this is still the previous list, because the new one is posted only after
     * all rows are read.
     */
    fun containsInvalidDeviceId(deviceId: String): Boolean {
        val list = invalidAccountDeviceList.getValue()
        if (list != null) {
            for (invalidDevice in list) {
                if (deviceId == invalidDevice.mDeviceId) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Builds a feature mask and a linkage version from the whitelist and the device's
     * multi-connect info, then hands both to BindAccountSupplier. The mask is 0 when dto or its
     * name is null. Otherwise it starts at 8 and adds 4 for a non-empty noise reduction mode and 2
     * for an enabled multi-connect switch on a device with capability 1. For example, all three
     * conditions met gives 8|4|2 = 14.
     */
    override fun bindOrUnbindAccount(
        ssoid: String?,
        accountKey: String?,
        dto: EarphoneDTO?,
        deactivation: Boolean,
        bindFireAndForget: Boolean
    ): CompletableFuture<Int> {
        // Clears the last change stamp before every bind or unbind.
        lastUpdateTime = 0L
        var deviceFeature = 0
        if (dto == null || dto.getName() == null) {
        } else {
            val whitelistConfig = WhitelistRepository.getInstance().findConfig(dto.getProductId(), dto.getName())
            deviceFeature = 8
            if (whitelistConfig != null) {
                val function = whitelistConfig.function
                if (function != null) {
                    if (!function.noiseReductionMode.isNullOrEmpty()) {
                        deviceFeature = 8 or 4
                    }
                    if (WhitelistUtils.isEnabled(function.multiDevicesConnect)) {
                        val deviceInfo = DeviceInfoManager.Holder.INSTANCE.getDeviceInfo(dto.getMacAddress())
                        if (deviceInfo != null && deviceInfo.supportMultiDeviceConnect) {
                            if (dto.getMultiConnectSwitchStatus() == 1 && deviceInfo.triangleInfo != null && deviceInfo.triangleInfo.capability == 1) {
                                deviceFeature = deviceFeature or 2
                            }
                        }
                    }
                }
            }
        }
        var deviceLinkageVersion = 0
        // Looked up again without the name check, so a dto with a null name can still produce a
        // linkage version.
        val whitelistConfig = WhitelistRepository.getInstance().findConfig(dto?.getProductId(), dto?.getName())
        if (whitelistConfig != null) {
            val function = whitelistConfig.function
            if (function != null && WhitelistUtils.isEnabled(function.multiDevicesConnect)) {
                val deviceInfo = DeviceInfoManager.Holder.INSTANCE.getDeviceInfo(dto?.getMacAddress())
                // Version -1 is skipped explicitly because its low bits are all set and would
                // otherwise give 3.
                if (deviceInfo != null && deviceInfo.supportMultiDeviceConnect && dto != null && dto.getMultiConnectSwitchStatus() == 1 && deviceInfo.triangleInfo != null && deviceInfo.triangleInfo.version != -1) {
                    // Copies only bits 1 and 2 of the headset's version: version 3 gives 3,
                    // version 2 gives 2, and version 4 gives 0.
                    if ((deviceInfo.triangleInfo.version and 1) != 0) {
                        deviceLinkageVersion = 1
                    }
                    if ((deviceInfo.triangleInfo.version and 2) != 0) {
                        deviceLinkageVersion = deviceLinkageVersion or 2
                    }
                }
            }
        }
        LogUtil.debug(TAG, "bindOrUnbindAccount deviceFeature=$deviceFeature, linkageVersion = $deviceLinkageVersion, adr = " + LogUtil.maskAddress(ssoid))
        val account = agent
        // The supplier runs on the common pool; with no agent, the future is already complete with
        // 1.
        return account?.let { agentity ->
            val client = agentity.client
            LogUtil.debug("MyDeviceInterfaceAgent", "safeBindOrUnbindAccount mBound:${client.mBound} mDevicesInterface is :${client.mDevicesInterface}")
            CompletableFuture.supplyAsync(BindAccountSupplier(client, ssoid, accountKey, dto, deactivation, deviceFeature, deviceLinkageVersion, bindFireAndForget))
        } ?: CompletableFuture.completedFuture(1)
    }

    /**
     * First clears stale entries, then publishes current devices. An empty list posts null to
     * every existing entry. Otherwise only entries whose MAC is absent from the list get null. The
     * second loop then posts each device to its MAC's entry, creating the entry if needed, so for
     * a MAC present in both passes only the device is ever posted.
     */
    fun notifyAccountBondDeviceLiveData(accountBondDeviceList: ArrayList<AccountBondDevice>) {
        for ((key, value) in accountBondDeviceLiveDataMap) {
            if (accountBondDeviceList.isEmpty()) {
                value.postValue(null)
                continue
            }
            val device: AccountBondDevice? = accountBondDeviceList.find { key == it.mac }
            if (device != null) {
                LogUtil.debug(TAG, "notifyAccountBondDevice deviceFound!")
            }
            val deviceFound = device != null
            LogUtil.debug(TAG, "notifyAccountBondDevice deviceFound = $deviceFound")
            if (!deviceFound) {
                value.postValue(null)
            }
        }
        if (accountBondDeviceList.isNotEmpty()) {
            for (items in accountBondDeviceList) {
                items.mac?.let {
                    accountBondDeviceLiveDataMap.computeIfAbsent(it) {
                        MutableLiveData<AccountBondDevice?>()
                    }.postValue(items)
                }
            }
        }
    }

    /**
     * Synchronized because both scan maps are plain LinkedHashMaps that are read and written here.
     * The checks run in a fixed order, and any failure returns without showing anything.
     */
    @Synchronized
    override fun checkShowConnectCapsule(scanDevice: ScanDevice) {
        if (TextUtils.isEmpty(scanDevice.accountKeyFilter)) {
            LogUtil.debug(TAG, "checkShowConnectCapsule accountKeyFilter is empty!")
            return
        }
        if (TextUtils.isEmpty(scanDevice.address)) {
            LogUtil.warn(TAG, "checkShowConnectCapsule adr is empty!")
            return
        }
        if (TextUtils.isEmpty(scanDevice.name)) {
            LogUtil.warn(TAG, "checkShowConnectCapsule name is empty!")
            return
        }
        val rssi = scanDevice.rssi
        // Uses the magnitude of the signal strength, so -50 passes and -60 is rejected.
        if (abs(rssi) > 55) {
            LogUtil.debug(TAG, "checkShowConnectCapsule rssi is invalid, rssi = $rssi")
            return
        }
        val dto = WhitelistRepository.getInstance().getConfig(scanDevice.productId, scanDevice.name)
        if (dto == null) {
            LogUtil.debug(TAG, "checkShowConnectCapsule device not in whitelist, adr = ${LogUtil.maskAddress(scanDevice.address)}")
            return
        }
        val name = scanDevice.name
        // When the scan carries productId 0, the whitelist entry's id is used; otherwise the
        // scanned value is converted.
        val productId = if (scanDevice.productId == 0) dto.getId() else androidx.media3.session.j1_2.colorToHex(scanDevice.productId)
        val headsetName = if (name != null) name else dto.getName()

        // Suppresses a repeat within 3000 ms of the last capsule for the same address. The
        // timestamp is written only when a capsule is actually shown.
        if (showTimestampMap.containsKey(scanDevice.address)) {
            val now = SystemClock.elapsedRealtime()
            val lastShowTime = showTimestampMap[scanDevice.address]!!
            if (abs(now - lastShowTime) < 3000) {
                LogUtil.debug(TAG, "checkShowConnectCapsule interval too small, adr = ${LogUtil.maskAddress(scanDevice.address)}")
                return
            }
        }
        // Any state other than 4 is only recorded. A capsule therefore needs an earlier sighting
        // with a different state followed by one with state 4.
        if (scanDevice.pairingState != 4) {
            pairingStateMap[scanDevice.address] = scanDevice.pairingState
            LogUtil.debug(TAG, "checkShowConnectCapsule pairingState not CONNECTED, adr = ${LogUtil.maskAddress(scanDevice.address)}")
            return
        }
        if (!pairingStateMap.containsKey(scanDevice.address)) {
            LogUtil.debug(TAG, "checkShowConnectCapsule pairingStateMap not contains, adr = ${LogUtil.maskAddress(scanDevice.address)}")
            return
        }
        // Removing the entry here means each transition is used up once, even if a later check
        // ends the method.
        pairingStateMap.remove(scanDevice.address)
        if (EarphoneRepository.getInstance().isDiscoveryDialogShowing(scanDevice.address)) {
            LogUtil.debug(TAG, "checkShowConnectCapsule discoveryDialog is showing, adr = ${LogUtil.maskAddress(scanDevice.address)}")
            return
        }

        // A false from this availability check ends here, and the transition above is already
        // consumed.
        if (!AiTranslateManager.AiTranslateManagerHolder.getInstance().isAvailable()) {
            LogUtil.debug(TAG, "checkShowConnectCapsule screen off, adr = ${LogUtil.maskAddress(scanDevice.address)}")
            return
        }

        val earphoneDTO = EarphoneRepository.getInstance().getEarphone(scanDevice.address) ?: return
        // Proceeds only when both the ACL state and the connection state are outside 1 and 2.
        if (earphoneDTO.getAclConnectionState() != 2 && earphoneDTO.getAclConnectionState() != 1 && earphoneDTO.getConnectionState() != 2 && earphoneDTO.getConnectionState() != 1) {
            val ssoid = AccountSdkAgent.instance.getSsoid()
            if (ssoid?.isNotEmpty() == true) {
                // Requires an account key of a bound device with this address and the current
                // ssoid to match the advertised filter.
                if (!isMatchCurrentAccountByFilter(scanDevice.address, scanDevice.accountKeyFilter, ssoid)) {
                    LogUtil.debug(TAG, "checkShowConnectCapsule isMatchCurrentAccountByFilter is false, adr = ${LogUtil.maskAddress(scanDevice.address)}")
                    return
                }
                // Recorded before the resources are fetched, so the 3000 ms window counts from
                // this point.
                showTimestampMap[scanDevice.address] = SystemClock.elapsedRealtime()

                // The box image comes from getCapsuleImageUri, while the video comes only from the
                // cache; each is preloaded only when non-empty.
                var boxImageUri = DeviceResourceHelper.getCapsuleImageUri(scanDevice.color, scanDevice.address, productId)
                if (!TextUtils.isEmpty(boxImageUri)) {
                    DeviceResourceHelper.preload(boxImageUri)
                }

                var capsuleVideoUri = DeviceResourceHelper.getCachedCapsuleVideo(scanDevice.color, scanDevice.address, productId)
                if (!TextUtils.isEmpty(capsuleVideoUri)) {
                    DeviceResourceHelper.preload(capsuleVideoUri!!)
                }

                CapsuleRecorder.Holder.INSTANCE.recordShow(scanDevice.address)

                LogUtil.debug(TAG, "checkShowConnectCapsule showCapsule CONNECT, adr = ${LogUtil.maskAddress(scanDevice.address)}")
                syncShowCapsule(ShowCapsule(CapsuleType.CONNECT, CapsuleSource.PANEL, scanDevice.address, boxImageUri, capsuleVideoUri, headsetName, ""))
            } else {
                LogUtil.debug(TAG, "checkShowConnectCapsule ssoid is empty, adr = ${LogUtil.maskAddress(scanDevice.address)}")
            }
        } else {
            LogUtil.debug(TAG, "checkShowConnectCapsule aclConnectionState is connected or connecting, adr = ${LogUtil.maskAddress(scanDevice.address)}")
        }
    }

    /**
     * Skips devices whose colorId does not parse. Otherwise it starts two independent requests
     * whose callbacks both modify this same device object, so observers can receive two copies,
     * the later one carrying both URIs.
     */
    fun requestDeviceResources(device: AccountBondDevice) {
        val color = AppContextHolder.parseIntOrDefault(-1, device.colorId)
        if (color != -1) {
            val boxImageCallback = BoxImageCallback(device, this)
            DeviceResourceHelper.requestBoxImage(color, device.mac, device.productId)
                .thenAcceptAsync { boxImageCallback(it as String?) }

            val capsuleVideoCallback = CapsuleVideoCallback(device, this)
            DeviceResourceHelper.requestCapsuleVideo(color, device.mac, device.productId)
                .thenAcceptAsync { capsuleVideoCallback(it as String?) }
        }
    }

    /**
     * Always returns the same LiveData per MAC, creating it on first use, and seeds it
     * synchronously when the current bound list already holds that MAC. The unchecked cast only
     * drops the nullable element type, so observers can still receive null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getAccountBondDeviceLiveData(macAddress: String): LiveData<AccountBondDevice> {
        val accountBondDeviceLiveData = accountBondDeviceLiveDataMap.computeIfAbsent(macAddress) {
            MutableLiveData<AccountBondDevice?>()
        }

        var device: AccountBondDevice? = null
        accountBondDeviceList.getValue()?.find { macAddress == it.mac }?.let {
            device = it
        }

        if (device != null) {
            accountBondDeviceLiveData.setValue(device)
        }
        return accountBondDeviceLiveData as LiveData<AccountBondDevice>
    }

    /**
     * Returns true for each request code listed here and false for any other, leaving those to
     * other handlers.
     */
    override fun handleMessage(message: Message): Boolean {
        val bundle = message.data
        when (message.what) {
            24001 -> {
                // Arguments arrive positionally as arg1 to arg5 and map in order onto ssoid,
                // accountKey, dto, deactivation and bindFireAndForget.
                val obj = IntentUtils.getParcelable(bundle, "arg3", EarphoneDTO::class.java)
                MessengerServerHelper.completeMessageWith(message, bindOrUnbindAccount(bundle.getString("arg1"), bundle.getString("arg2"), obj, bundle.getBoolean("arg4"), bundle.getBoolean("arg5")), null)
                return true
            }

            24005 -> {
                // The reply is sent at once, before the refresh finishes; results arrive later
                // through the listened LiveData.
                ForkJoinPool.commonPool().execute { updateAccountBondDevice() }
                MessengerServerHelper.reply(message, null)
                return true
            }

            24006 -> {
                MessengerServerHelper.listenWithCallback(message, accountBondDeviceList, null)
                return true
            }

            24007 -> {
                MessengerServerHelper.listenWithCallback(message, invalidAccountDeviceList, null)
                return true
            }
            24013 -> {
                MessengerServerHelper.listenWithCallback(message, accountBondDeviceAdrList, null)
                return true
            }

            24015 -> {
                MessengerServerHelper.completeMessageWith(message, getSupportTriangleHeadset(), null)
                return true
            }

            24016 -> {
                // A missing arg1 becomes an empty MAC, which still creates and returns a LiveData
                // for that key.
                MessengerServerHelper.listenWithCallback(message, getAccountBondDeviceLiveData(bundle.getString("arg1", "")), null)
                return true
            }
            24017 -> {
                manualDisconnect(bundle.getString("value", ""))
                MessengerServerHelper.reply(message, null)
                return true
            }
            24014 -> {
                MessengerServerHelper.completeMessageWith(message, getSupportRelatedHeadset(), null)
                return true
            }
        }
        return false
    }

    override fun hasInitAccountBondData(): Boolean = initAccountBondData

    /**
     * Compares against the bound MAC address list, so the argument must be an address; a null list
     * gives false.
     */
    override fun isInAccountBondDeviceList(deviceId: String): Boolean {
        return accountBondDeviceAdrList.getValue()?.contains(deviceId) ?: false
    }

    /**
     * Collects the decoded account keys of bound devices whose MAC equals address and whose ssoid
     * equals currentSsoid. It then asks AccountKeyFilter for the first key matching the decoded
     * filter. An empty candidate list, or an IllegalArgumentException during matching, gives
     * false.
     */
    override fun isMatchCurrentAccountByFilter(address: String, accountKeyFilter: String, currentSsoid: String): Boolean {
        if (TextUtils.isEmpty(address)) {
            LogUtil.info(TAG, "isMatchCurrentAccountByFilter address is empty")
            return false
        }
        if (TextUtils.isEmpty(accountKeyFilter)) {
            LogUtil.info(TAG, "isMatchCurrentAccountByFilter accountKeyFilter is empty")
            return false
        }
        if (TextUtils.isEmpty(currentSsoid)) {
            LogUtil.info(TAG, "isMatchCurrentAccountByFilter currentSsoid is empty")
            return false
        }

        val accountKeyBytesList = accountBondDeviceList.let {
            it.getValue()?.mapNotNull { device ->
                if (!TextUtils.isEmpty(device.accountKey) && !TextUtils.isEmpty(device.ssoid) && !TextUtils.isEmpty(device.mac)) {
                    if (device.mac != address || device.ssoid != currentSsoid) {
                        return@mapNotNull null
                    }
                    device.accountKey?.let { key ->
                        bluetooth4.ByteUtil.hexStringToBytes(key)
                    }
                } else {
                    null
                }
            }
        }

        if (accountKeyBytesList == null || accountKeyBytesList.isEmpty()) {
            LogUtil.info(TAG, "isMatchCurrentAccountByFilter accountKeyBytesList isNullOrEmpty")
            return false
        }

        var index = -1
        try {
            index = com.oplus.melody.triangle.utils.AccountKeyFilter.indexOfMatch(accountKeyBytesList, bluetooth4.ByteUtil.hexStringToBytes(accountKeyFilter))
            LogUtil.debug(TAG, "isMatchCurrentAccountByFilter index=$index ${LogUtil.maskAddress(address)}")
        } catch (e: IllegalArgumentException) {
            LogUtil.logThrowable(TAG, "isMatchCurrentAccountByFilter", e)
        }
        return index >= 0
    }

    /**
     * Requires an exact string match on MAC, ssoid and account key against the bound list.
     */
    override fun isMatchCurrentAccountBykey(address: String, accountKey: String, currentSsoid: String): Boolean {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(accountKey) || TextUtils.isEmpty(currentSsoid)) {
            return false
        }
        val result = accountBondDeviceList.getValue()?.find {
            address == it.mac && currentSsoid == it.ssoid && accountKey == it.accountKey
        } != null
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debug(TAG, "isMatchInvalidAccountByKey $result ${LogUtil.maskAddress(address)}")
        }
        return result
    }

    /**
     * Same matching as isMatchCurrentAccountByFilter, but against the invalid list, and it also
     * drops keys that decode to null or to an empty array.
     */
    override fun isMatchInvalidAccountByFilter(address: String, accountKeyFilter: String, currentSsoid: String): Boolean {
        if (TextUtils.isEmpty(address)) {
            LogUtil.info(TAG, "isMatchInvalidAccountByFilter address is empty")
            return false
        }
        if (TextUtils.isEmpty(accountKeyFilter)) {
            LogUtil.info(TAG, "isMatchInvalidAccountByFilter accountKeyFilter is empty")
            return false
        }
        if (TextUtils.isEmpty(currentSsoid)) {
            LogUtil.info(TAG, "isMatchInvalidAccountByFilter currentSsoid is empty")
            return false
        }
        val accountBondDeviceList = invalidAccountDeviceList.getValue()
        if (accountBondDeviceList.isNullOrEmpty()) {
            LogUtil.info(TAG, "isMatchInvalidAccountByFilter accountInfoList is empty")
            return false
        }

        val accountKeyBytesList = ArrayList<ByteArray?>(accountBondDeviceList.mapNotNull {
            if (!TextUtils.isEmpty(it.accountKey) && !TextUtils.isEmpty(it.ssoid) && !TextUtils.isEmpty(it.mac)) {
                if (it.mac != address || it.ssoid != currentSsoid) {
                    return@mapNotNull null
                }
                val accountKeyBytes = bluetooth4.ByteUtil.hexStringToBytes(it.accountKey)
                if (accountKeyBytes != null && accountKeyBytes.isNotEmpty()) {
                    return@mapNotNull accountKeyBytes
                }
            }
            null
        })

        if (accountKeyBytesList.size == 0) {
            LogUtil.info(TAG, "isMatchInvalidAccountByFilter accountKeyBytesList.size is 0")
            return false
        }

        var index = -1
        try {
            index = com.oplus.melody.triangle.utils.AccountKeyFilter.indexOfMatch(accountKeyBytesList, bluetooth4.ByteUtil.hexStringToBytes(accountKeyFilter))
            LogUtil.debug(TAG, "isMatchInvalidAccountByFilter index=$index ${LogUtil.maskAddress(address)}")
        } catch (e: IllegalArgumentException) {
            LogUtil.logThrowable(TAG, "isMatchInvalidAccountByFilter", e)
        }
        return index >= 0
    }

    /**
     * Requires an exact string match on MAC, ssoid and account key against the invalid list.
     */
    override fun isMatchInvalidAccountBykey(address: String, accountKey: String, currentSsoid: String): Boolean {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(accountKey) || TextUtils.isEmpty(currentSsoid)) {
            return false
        }
        val result = invalidAccountDeviceList.getValue()?.find {
            address == it.mac && currentSsoid == it.ssoid && accountKey == it.accountKey
        } != null
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debug(TAG, "isMatchInvalidAccountByKey $result ${LogUtil.maskAddress(address)}")
        }
        return result
    }

    override fun isSupportBindAccount(): Boolean {
        LogUtil.info(TAG, "isSupportBindAccount myDeviceSupportedLinkageVersion: $linkageVersion")
        return linkageVersion == 2
    }

    override val isSupportDistributionBleBroadcast: Boolean
        get() {
        LogUtil.info(TAG, "isSupportDistributionBleBroadcast myDeviceFeature: $myDeviceFeature")
        return (myDeviceFeature and 512) == 512
    }

    /**
     * Queued through the dispatcher, not run inline, and skipped when there is no agent.
     */
    override fun manualDisconnect(address: String) {
        agent?.let { agentInstance ->
            MyDeviceDispatcher.Holder.INSTANCE.dispatch(RepositoryTask(10, agentInstance, address))
        }
    }

    /**
     * Combines the scan device's own busy, call, screen and multi-connect flags with the caller's
     * local inBusy and inCalling into a single EarphoneStatus.
     */
    override fun sendBleEarphoneStatus(scanDevice: ScanDevice?, inBusy: Boolean, inCalling: Boolean) {
        if (scanDevice != null) {
            agent?.let { agentInstance ->
                val deviceName = scanDevice.getName()
                val deviceUniqueCode = scanDevice.getAddress()
                val isMultiConnectionOpened = scanDevice.isMultiConnectionOpened()
                val isAnotherDeviceAutoSwitchLinkOn = scanDevice.isAnotherDeviceAutoSwitchLinkOn()
                val isInAnotherDevice = scanDevice.isInBusy()
                val isInAnotherDeviceCall = scanDevice.isInCalling()
                val isScreenOn = scanDevice.isScreenOn()
                val earphoneStatus = EarphoneStatus(deviceName, deviceUniqueCode, isMultiConnectionOpened, isAnotherDeviceAutoSwitchLinkOn, isInAnotherDevice, isInAnotherDeviceCall, isScreenOn, inBusy, inCalling)
                MyDeviceDispatcher.Holder.INSTANCE.dispatch(RepositoryTask(8, agentInstance, earphoneStatus))
            }
        }
    }

    /**
     * Shares TriangleSyncTask with syncSetUnActive; the two differ only in the final argument, 1
     * here and 0 there.
     */
    override fun syncEarphoneStatus(adr: String?, triangleInfo: TriangleInfo?, earBudsStatusChanged: Boolean) {
        agent?.let { agentInstance ->
            MyDeviceDispatcher.Holder.INSTANCE.dispatch(TriangleSyncTask(agentInstance, adr, triangleInfo, earBudsStatusChanged, 1))
        }
    }

    override fun syncHeadsetWear(adr: String?, deviceConnectable: Boolean, deviceBusy: Boolean) {
        agent?.let { agentInstance ->
            MyDeviceDispatcher.Holder.INSTANCE.dispatch(HeadsetWearTask(agentInstance, adr, deviceConnectable, deviceBusy))
        }
    }

    override fun syncSetUnActive(adr: String?, triangleInfo: TriangleInfo?, deleteToDelayRemove: Boolean) {
        agent?.let { agentInstance ->
            MyDeviceDispatcher.Holder.INSTANCE.dispatch(TriangleSyncTask(agentInstance, adr, triangleInfo, deleteToDelayRemove, 0))
        }
    }

    /**
     * Null capsules are ignored entirely, so getShowCapsule keeps returning the previous one.
     */
    override fun syncShowCapsule(showCapsule1: ShowCapsule?) {
        if (showCapsule1 != null) {
            this.showCapsule = showCapsule1
            agent?.let { agentInstance ->
                MyDeviceDispatcher.Holder.INSTANCE.dispatch(RepositoryTask(9, agentInstance, showCapsule1))
            }
        }
    }

    /**
     * Synchronized so that refreshes started from the init task, databaseChangeRunnable and
     * message 24005 run one at a time. A null cursor or any exception leaves the published lists
     * unchanged, and the cursor is closed in every case.
     */
    @SuppressLint("Recycle")
    @Synchronized
    override fun updateAccountBondDevice() {
        var cursor: Cursor? = null
        try {
            cursor = AppContextHolder.context.contentResolver?.query(pairedDeviceUri, null, null, null, null)
            if (cursor == null) {
                LogUtil.warn(TAG, "updateAccountBondDevice cursor is null!")
                return
            }
            val accountBondDevices = ArrayList<AccountBondDevice>()
            val accountBondDeviceAdrList = ArrayList<String>()
            val invalidAccountBondDevices = ArrayList<AccountBondDevice>()

            val count = cursor.count
            LogUtil.debug(TAG, "updateAccountBondDevice count: $count")
            // With no rows, or no data column, the loop is skipped and all three lists are posted
            // empty.
            if (count > 0 && cursor.moveToFirst()) {
                val dataColumn = cursor.getColumnIndex("data")
                if (dataColumn >= 0) {
                    do {
                        val value = cursor.getString(dataColumn)
                        if (value != null) {
                            val pairedDevice = JsonUtils.fromJson(value, PairedDevice::class.java) as PairedDevice?
                            if (pairedDevice != null) {
                                // Rows for other device types are logged and skipped; among
                                // headsets, only boundStatus 1 and 2 are collected.
                                if (pairedDevice.deviceType == DeviceType.HEADSET.typeName) {
                                    LogUtil.debug(TAG, "updateAccountBondDevice pairedDevice.deviceName = ${LogUtil.maskName(pairedDevice.deviceName)}, boundStatus = ${pairedDevice.boundStatus}, adr = ${LogUtil.maskAddress(pairedDevice.mac)}, accountKey = ${LogUtil.maskKey(pairedDevice.accountKey)}")
                                    if (pairedDevice.boundStatus == 1) {
                                        val accountBondDevice = convertPairedDevice(pairedDevice)
                                        accountBondDevices.add(accountBondDevice)
                                        pairedDevice.mac?.let { accountBondDeviceAdrList.add(it) }

                                        // A null or empty colorId becomes -1, as does a
                                        // non-numeric one such as "red".
                                        val deviceColor = try {
                                            accountBondDevice.colorId?.let { colorId ->
                                                if (colorId.isNotEmpty()) {
                                                    accountBondDevice.colorId?.toInt()?.let { it } ?: -1
                                                } else {
                                                    -1
                                                }
                                            } ?: -1
                                        } catch (e: NumberFormatException) {
                                            LogUtil.logThrowable(TAG, "updateAccountBondDevice", e)
                                            -1
                                        }

                                        EarphoneRepository.getInstance().updateAccountBondInfo(accountBondDevice.mac, deviceColor, accountBondDevice.deviceName, accountBondDevice.productId)

                                        // Fetches resources only when no cached box image was
                                        // found; the video is fetched in the same call.
                                        if (TextUtils.isEmpty(accountBondDevice.boxImageUri)) {
                                            requestDeviceResources(accountBondDevice)
                                        }
                                    } else if (pairedDevice.boundStatus == 2) {
                                        val accountBondDevice = convertPairedDevice(pairedDevice)
                                        invalidAccountBondDevices.add(accountBondDevice)
                                        accountBondDevice.mDeviceId?.let { deviceId ->
                                            if (!containsInvalidDeviceId(deviceId)) {
                                                LogUtil.debug(TAG, "updateAccountBondDevice new invalid device, adr = ${LogUtil.maskAddress(accountBondDevice.mac)}")
                                                invalidDeviceIds.add(deviceId)
                                            }
                                        }
                                    }
                                } else {
                                    LogUtil.debug(TAG, "updateAccountBondDevice not headset!, pairedDevice.deviceType = ${pairedDevice.deviceType}, pairedDevice.deviceName = ${LogUtil.maskName(pairedDevice.deviceName)}, adr = ${LogUtil.maskAddress(pairedDevice.mac)}")
                                }
                            }
                        } else {
                            LogUtil.error(TAG, "updateAccountBondDevice data is null!")
                        }
                    } while (cursor.moveToNext())
                }
            }
            // postValue delivers these on the main thread later, so getValue may still return the
            // old lists just after this point.
            this.accountBondDeviceList.postValue(accountBondDevices)
            this.accountBondDeviceAdrList.postValue(accountBondDeviceAdrList)
            this.invalidAccountDeviceList.postValue(invalidAccountBondDevices)
            TriangleHeadsetRepository.getInstance().syncHostTriangleVersionInfoToEarphone()
            TriangleHeadsetRepository.getInstance().syncHostIsAutoSwitchLinkOpened()
            // Receives the freshly built list directly, so per-address entries do not depend on
            // when the posted lists arrive.
            notifyAccountBondDeviceLiveData(accountBondDevices)
        } catch (e: Exception) {
            LogUtil.logThrowable(TAG, "updateAccountBondDevice", e)
        } finally {
            cursor?.close()
        }
    }
}

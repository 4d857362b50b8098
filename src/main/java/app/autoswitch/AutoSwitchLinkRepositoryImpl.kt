/*
 * Keeps account-bond and auto-switch state for earphones and answers requests for it. A receiver
 * removes an address from a force-inactive list when the system reports a new active A2DP or
 * headset device. A message handler routes numbered requests to bond removal, result-code storage,
 * the scanning flag and live address or device lookups. Account checks reject empty input
 * themselves and otherwise ask a DeviceService resolved from Koin, so a missing service counts as
 * no match. The result code stored by setConnectionState feeds getAccountCount and
 * isBluetoothEnabled and may trigger the callback registered through postTask.
 */
package app.autoswitch

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import androidx.lifecycle.LiveData
import app.async.MessengerServerHelper
import app.async.ThreadUtils
import app.capsule.DeviceService
import app.model.ModelManager
import app.service.speech.ObservableValue
import com.oplus.melody.account.AccountSdkAgent
import com.oplus.melody.common.util.ActivityUtils
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import org.koin.core.context.GlobalContext
import kotlin.math.abs

class AutoSwitchLinkRepositoryImpl : AccountKeyManager() {

    /**
     * Written by the message handler and by the reset runnable on the main thread, so it is
     * volatile to keep isScanning reads current.
     */
    @Volatile
    private var mIsScanning = false
    /**
     * A single shared instance, so removeCallbacks in setScanning can cancel the reset that is
     * already pending.
     */
    private val mResetScanningRunnable = Runnable { setScanning(false) }
    /**
     * Set by postTask and run by setConnectionState only when its second argument is true; while
     * it is null that call runs nothing.
     */
    private var mDeviceStatementAcceptResultCallback: Runnable? = null
    /**
     * Read by isDeviceConnected; an entry counts only for 20 s after its updateTime.
     */
    private val mSupportAccountCache = HashMap<String, ValueHold<Boolean>>()
    /**
     * Read by getAccountKey under the same 20 s rule.
     */
    private val mEarphoneKeyCache = HashMap<String, ValueHold<String>>()
    @Volatile
    private var mMyDeviceStatementResultCode = -1
    /**
     * Checked by isDeviceSupported and emptied per address by logStub; remove takes out one
     * occurrence only, so a duplicated address would still be found.
     */
    private val mForceUnActiveAddressList = ArrayList<String?>()


    /**
     * A cached value, which may be null, with the elapsedRealtime stamp that the 20 s freshness
     * checks compare against.
     */
    private data class ValueHold<T>(val value: T?, val updateTime: Long)

    /**
     * Ignores a null intent and a device with an empty address, then clears that address through
     * AccountKeyManager.getInstance() rather than through this object directly.
     */
    class ActiveDeviceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            val device: BluetoothDevice? = IntentUtils.getParcelableExtra(intent, BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
            LogUtil.debug(TAG, "onReceive ACTIVE_DEVICE_CHANGED device is null? " + (device == null))
            device?.let {
                if (TextUtils.isEmpty(it.address)) {
                    return
                }
                AccountKeyManager.getInstance().logStub(it.address)
            }
        }

    }

    /**
     * Each construction creates and registers another receiver with the application context.
     */
    init {
        val receiver = ActiveDeviceReceiver()
        // Active device changes are only tracked inside the Melody package
        if ("com.oplus.melody" == AppContextHolder.context.packageName) {
            val filter = IntentFilter()
            filter.addAction("android.bluetooth.a2dp.profile.action.ACTIVE_DEVICE_CHANGED")
            filter.addAction("android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED")
            ActivityUtils.registerReceiver(
                AppContextHolder.context,
                receiver,
                filter
            )
        }
    }

    /**
     * Returns true after handling a known what value, and false for any other so the caller can
     * pass the message on. Arguments are read from the bundle keys arg1 and arg2. Codes 22019 and
     * 22020 hand a LiveData to listenWithCallback instead of replying at once.
     */
    override fun handleMessage(msg: Message): Boolean {
        val bundle = msg.data
        when (msg.what) {
            22021 -> {
                // A missing address becomes an empty string, which removeBond passes to the
                // service unchanged.
                val adr = bundle.getString("arg1") ?: ""
                removeBond(adr)
                MessengerServerHelper.reply(msg, null)
                return true
            }

            22014 -> {
                // arg1 is stored as the result code, and arg2 decides whether the registered
                // callback runs.
                val isReject = bundle.getInt("arg1")
                val isNeedCallback = bundle.getBoolean("arg2")
                setConnectionState(isReject, isNeedCallback)
                MessengerServerHelper.reply(msg, null)
                return true
            }

            22012 -> {
                val isIng = bundle.getBoolean("arg1")
                setScanning(isIng)
                MessengerServerHelper.reply(msg, null)
                return true
            }

            22019 -> {
                MessengerServerHelper.listenWithCallback(msg, observeDeviceList(), null)
                return true
            }

            22020 -> {
                val adr = bundle.getString("arg1") ?: ""
                MessengerServerHelper.listenWithCallback(msg, findDevice(adr), null)
                return true
            }

            else -> {
                return false;
            }
        }
    }

    /**
     * Returns the cached key only while it is fresh, and null when there is no entry or it is
     * stale. For example, a stamp of 5000 read at 24000 gives a 19000 ms gap, so the value is
     * returned; read at 25000 the gap is 20000, which is not below the limit, so null is returned.
     */
    override fun getAccountKey(address: String): String? {
        val holder = mEarphoneKeyCache[address]
        if (holder != null) {
            // Cached entries stay valid for 20 seconds
            if (abs(SystemClock.elapsedRealtime() - holder.updateTime) < 20000L) {
                if (holder.value == null) {
                    LogUtil.debug(TAG, "getAccountKeyFilter value is null!")
                }
                return holder.value
            }
            LogUtil.verbose(TAG, "getAccountKeyFilter data Expired!")
        }
        return null
    }

    /**
     * Each empty argument returns false before the service is looked up. If no DeviceService is
     * registered, the safe call yields null and the comparison with true gives false.
     */
    override fun checkAccountMatch(address: String, accountKeyFilter: String, currentSsoid: String): Boolean {
        if (TextUtils.isEmpty(address)) {
            LogUtil.verbose(TAG, "isMatchCurrentAccountByFilter address is empty")
            return false
        }
        if (TextUtils.isEmpty(accountKeyFilter)) {
            LogUtil.verbose(TAG, "isMatchCurrentAccountByFilter accountKeyFilter is empty")
            return false
        }
        if (TextUtils.isEmpty(currentSsoid)) {
            LogUtil.verbose(TAG, "isMatchCurrentAccountByFilter currentSsoid is empty")
            return false
        }
        val result = GlobalContext.get().getOrNull<DeviceService>()
            ?.isMatchCurrentAccountByFilter(address, accountKeyFilter, currentSsoid) == true
        LogUtil.debug(TAG, "isMatchCurrentAccountByFilter result = $result")
        return result
    }

    /**
     * Uses the same null-service fallback as checkAccountMatch but matches by key and logs nothing
     * for empty input.
     */
    override fun matchAccountKey(address: String, accountKey: String, currentSsoid: String): Boolean {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(accountKey) || TextUtils.isEmpty(currentSsoid)) {
            return false
        }
        val result = GlobalContext.get().getOrNull<DeviceService>()
            ?.isMatchCurrentAccountByKey(address, accountKey, currentSsoid) == true
        LogUtil.debug(TAG, "isMatchCurrentAccountBykey result = $result")
        return result
    }

    /**
     * Needs a logged-in account whose SDK SSOID is non-empty, otherwise it returns false without
     * calling saveBondState. The ssoid argument is passed on as given and is not the value checked
     * here.
     */
    override fun updateBondState(address: String?, isSupportBindAccount: Boolean, accountKey: String?, ssoid: String?): Boolean {
        val accountService = AccountSdkAgent.instance
        if (accountService.isLogin()) {
            if (!TextUtils.isEmpty(AccountSdkAgent.instance.getSsoid())) {
                return saveBondState(address, isSupportBindAccount, accountKey, ssoid)
            }
        }
        return false
    }

    /**
     * Does nothing when no DeviceService is registered.
     */
    override fun removeBond(address: String) {
        GlobalContext.get().getOrNull<DeviceService>()?.disconnect(address)
    }

    override fun logStub(address: String?) {
        LogUtil.debug(TAG, "setForceUnActiveState value = false, adr = " + LogUtil.maskAddress(address))
        if (mForceUnActiveAddressList.contains(address)) {
            mForceUnActiveAddressList.remove(address)
        }
    }

    /**
     * Without a service it returns an ObservableValue holding an empty list, so observers still
     * get a value.
     */
    override fun observeDeviceList(): LiveData<List<String>> {
        return GlobalContext.get().getOrNull<DeviceService>()?.getAddresses()
            ?: ObservableValue(emptyList())
    }

    /**
     * The fallback ObservableValue is created with no initial value.
     */
    fun findDevice(address: String): LiveData<AccountBondDevice> {
        return GlobalContext.get().getOrNull<DeviceService>()?.findDevice(address)
            ?: ObservableValue()
    }

    /**
     * Returns false for a missing or stale entry and the cached value while it is under 20 s old,
     * using the same gap test as getAccountKey.
     */
    override fun isDeviceConnected(address: String): Boolean {
        val holder = mSupportAccountCache[address] ?: return false
        if (abs(SystemClock.elapsedRealtime() - holder.updateTime) < 20000L) {
            return holder.value as Boolean
        }
        LogUtil.verbose(TAG, "isEarphoneSupportBindAccount data Expired!")
        return false
    }

    override fun isScanning(): Boolean {
        return mIsScanning
    }

    override fun getAccountCount(): Int {
        return mMyDeviceStatementResultCode
    }

    /**
     * True only when the stored code is exactly 100, so it is false while the code is still at its
     * initial -1.
     */
    override fun isBluetoothEnabled(): Boolean {
        return mMyDeviceStatementResultCode == 100
    }

    override fun isDeviceSupported(address: String): Boolean {
        val result = mForceUnActiveAddressList.contains(address)
        LogUtil.debug(TAG, "isInForceUnActiveState = " + result + ", adr = " + LogUtil.maskAddress(address))
        return result
    }

    /**
     * Replaces any earlier callback, and null clears it.
     */
    override fun postTask(callback: Runnable?) {
        LogUtil.debug(TAG, "setDeviceStatementAcceptResultCallback runnable = $callback")
        mDeviceStatementAcceptResultCallback = callback
    }

    /**
     * Uses the same empty-input guards as checkAccountMatch but asks the service about invalid
     * accounts instead.
     */
    override fun verifyAccountKey(address: String, accountKeyFilter: String, currentSsoid: String): Boolean {
        if (TextUtils.isEmpty(address)) {
            LogUtil.verbose(TAG, "isMatchInvalidAccountByFilter address is empty")
            return false
        }
        if (TextUtils.isEmpty(accountKeyFilter)) {
            LogUtil.verbose(TAG, "isMatchInvalidAccountByFilter accountKeyFilter is empty")
            return false
        }
        if (TextUtils.isEmpty(currentSsoid)) {
            LogUtil.verbose(TAG, "isMatchInvalidAccountByFilter currentSsoid is empty")
            return false
        }
        val result = GlobalContext.get().getOrNull<DeviceService>()
            ?.isMatchInvalidAccountByFilter(address, accountKeyFilter, currentSsoid) == true
        LogUtil.debug(TAG, "isMatchInvalidAccountByFilter result = $result")
        return result
    }

    /**
     * The non-null assertions hold because TextUtils.isEmpty has already rejected null values.
     */
    override fun filterAccountKey(adr: String?, accountKey: String?, ssoid: String?): Boolean {
        if (TextUtils.isEmpty(adr) || TextUtils.isEmpty(accountKey) || TextUtils.isEmpty(ssoid)) {
            return false
        }
        val result = GlobalContext.get().getOrNull<DeviceService>()
            ?.isMatchInvalidAccountByKey(adr!!, accountKey!!, ssoid!!) == true
        LogUtil.debug(TAG, "isMatchInvalidAccountBykey result = $result")
        return result
    }

    /**
     * Checks in order: the earphone record, then its account key, then the current SSOID, then
     * matchAccountKey. The first missing or failed step returns false.
     */
    override fun isDeviceBonded(address: String): Boolean {
        if (TextUtils.isEmpty(address)) {
            return false
        }
        val dto = EarphoneRepository2.getInstance().findEarphone(address)
        if (dto == null) {
            LogUtil.error(TAG, "hasBindToCurrentAccountByKey earphoneDTO is null!")
            return false
        }
        val accountKey = dto.getAccountKey()
        if (accountKey.isNullOrEmpty()) {
            LogUtil.debug(TAG, "hasBindToCurrentAccountByKey accountKey is null!")
            return false
        }
        val ssoid = AccountSdkAgent.instance.getSsoid()
        if (ssoid.isNullOrEmpty()) {
            LogUtil.debug(TAG, "hasBindToCurrentAccountByKey ssoid is null!")
            return false
        }

        if (!matchAccountKey(address, accountKey, ssoid)) {
            LogUtil.debug(TAG, "hasBindToCurrentAccountByKey isMatchCurrentAccountBykey is false")
            return false
        }
        return true
    }

    /**
     * Rejects an empty address and a device that does not support binding before the package
     * check.
     */
    override fun saveBondState(address: String?, isSupportBindAccount: Boolean, accountKey: String?, ssoid: String?): Boolean {
        if (TextUtils.isEmpty(address)) {
            return false
        }
        if (!isSupportBindAccount) {
            LogUtil.debug(TAG, "isSupportBindAccountAfterLogin isEarPhoneSupportBindAccount is false! adr = " + LogUtil.maskAddress(address))
            return false
        }
        if ("com.oplus.melody" == AppContextHolder.context.packageName) {
            ModelManager.getInstance().isSupported()
            return false
        }
        return false
    }

    /**
     * Stores the code before running the callback, so a callback that reads getAccountCount sees
     * the new value.
     */
    override fun setConnectionState(resultCode: Int, isResultOk: Boolean) {
        LogUtil.debug(TAG, "setMyDeviceStatementAcceptedResult resultCode = $resultCode, isFromActivityResult = $isResultOk")
        mMyDeviceStatementResultCode = resultCode
        if (isResultOk) {
            mDeviceStatementAcceptResultCallback?.run()
        }
    }

    /**
     * Passing false leaves any pending reset in place; when it runs it only writes false again.
     */
    override fun setScanning(isIng: Boolean) {
        LogUtil.debug(TAG, "setMyDeviceStatementRqing isIng = $isIng")
        mIsScanning = isIng
        // Earlier resets are cancelled. If this is set true at 0 s and again at 50 s, the
        // flag is cleared at 110 s.
        if (mIsScanning) {
            // Reset the requesting flag after one minute
            ThreadUtils.MainThread.handler.removeCallbacks(mResetScanningRunnable)
            ThreadUtils.MainThread.handler.postDelayed(mResetScanningRunnable, 60000L)
        }
    }

    companion object {
        private const val TAG = "AutoSwitchLinkRepository"
    }
}

package app.autoswitch

import androidx.lifecycle.LiveData
import app.feature.BaseRepository
import app.provider.ServiceFactory

/**
 * The account binding of the earphones and the "my devices" statement (repository code 22000):
 * which account key an earphone holds, whether it matches the signed-in account, whether the
 * statement was accepted or is being asked. The main process holds the data
 * (AutoSwitchLinkRepositoryImpl); other processes reach it through the messenger client.
 */
abstract class AccountKeyManager : BaseRepository(22000) {
    abstract fun getAccountKey(address: String): String?
    abstract fun checkAccountMatch(address: String, accountKeyFilter: String, currentSsoid: String): Boolean
    abstract fun matchAccountKey(address: String, accountKey: String, currentSsoid: String): Boolean
    abstract fun updateBondState(address: String?, isSupportBindAccount: Boolean, accountKey: String?, ssoid: String?): Boolean
    abstract fun removeBond(address: String)
    abstract fun logStub(address: String?)
    abstract fun observeDeviceList(): LiveData<List<String>>
    abstract fun isDeviceConnected(address: String): Boolean
    abstract fun isScanning(): Boolean
    abstract fun getAccountCount(): Int
    abstract fun isBluetoothEnabled(): Boolean
    abstract fun isDeviceSupported(address: String): Boolean
    abstract fun postTask(callback: Runnable?)
    abstract fun verifyAccountKey(address: String, accountKeyFilter: String, currentSsoid: String): Boolean
    abstract fun filterAccountKey(adr: String?, accountKey: String?, ssoid: String?): Boolean
    abstract fun isDeviceBonded(address: String): Boolean
    abstract fun saveBondState(address: String?, isSupportBindAccount: Boolean, accountKey: String?, ssoid: String?): Boolean
    abstract fun setConnectionState(resultCode: Int, isResultOk: Boolean)
    abstract fun setScanning(isIng: Boolean)

    companion object {
        @JvmField
        val lock = Any()

        /** Made once, on first use: the main process's repository or the messenger client. */
        @JvmField
        val instanceLazy: Lazy<AccountKeyManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceFactory(23).invoke() as AccountKeyManager
        }

        @JvmField
        val instance: Lazy<AccountKeyManager> = instanceLazy

        @JvmStatic
        fun getInstance(): AccountKeyManager = instanceLazy.value
    }

    object InstanceHolder {
        @JvmStatic
        fun getInstance(): AccountKeyManager = AccountKeyManager.getInstance()
    }

    object Holder {
        @JvmStatic
        fun getInstance(): AccountKeyManager = AccountKeyManager.getInstance()
    }
}

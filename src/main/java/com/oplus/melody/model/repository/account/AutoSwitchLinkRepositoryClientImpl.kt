/*
 * Each forwarding method packs its arguments into a fresh Bundle under the keys the main process
 * reads. It hands that Bundle to MessengerClientHelper.sendMessage with null as the third argument
 * and returns without a result. The device list instead comes back as a MessengerClientLiveData
 * tied to message 22019. Every other override calls mainProcessOnly, so calling it here throws
 * UnsupportedOperationException instead of returning a default.
 */
package com.oplus.melody.model.repository.account

import android.os.Bundle
import androidx.lifecycle.LiveData
import app.async.MessengerClientHelper
import app.async.MessengerClientLiveData
import app.autoswitch.AccountKeyManager
import com.google.gson.reflect.TypeToken

/**
 * The account binding outside the main process: the calls that the main process's
 * AutoSwitchLinkRepositoryImpl serves by message go there by their code (22012, 22014, 22019,
 * 22021), arguments as arg1..argN. The others have no message and are served in the main process
 * only.
 */
class AutoSwitchLinkRepositoryClientImpl : AccountKeyManager() {
    override fun removeBond(address: String) {
        MessengerClientHelper.sendMessage(22021, Bundle().apply { putString("arg1", address) }, null)
    }

    /**
     * The argument keys follow the parameter order, resultCode as arg1 and isResultOk as arg2;
     * swapping them would make the main process read the wrong values.
     */
    override fun setConnectionState(resultCode: Int, isResultOk: Boolean) {
        val args = Bundle().apply {
            putInt("arg1", resultCode)
            putBoolean("arg2", isResultOk)
        }
        MessengerClientHelper.sendMessage(22014, args, null)
    }

    override fun setScanning(isIng: Boolean) {
        MessengerClientHelper.sendMessage(22012, Bundle().apply { putBoolean("arg1", isIng) }, null)
    }

    /**
     * Each call builds a new MessengerClientLiveData; the anonymous TypeToken subclass keeps the
     * element type List<String> at run time so Gson can parse the JSON into it.
     */
    override fun observeDeviceList(): LiveData<List<String>> =
        // The server sends the list as JSON text.
        MessengerClientLiveData(22019, null, object : TypeToken<List<String>>() {}.type)

    override fun getAccountKey(address: String): String? = mainProcessOnly("getAccountKey")

    override fun checkAccountMatch(address: String, accountKeyFilter: String, currentSsoid: String): Boolean =
        mainProcessOnly("checkAccountMatch")

    override fun matchAccountKey(address: String, accountKey: String, currentSsoid: String): Boolean =
        mainProcessOnly("matchAccountKey")

    override fun updateBondState(address: String?, isSupportBindAccount: Boolean, accountKey: String?, ssoid: String?): Boolean =
        mainProcessOnly("updateBondState")

    /**
     * With an expression body of type Nothing, this override compiles against a Unit method as
     * well; calling it always throws.
     */
    override fun logStub(address: String?) = mainProcessOnly("logStub")

    override fun isDeviceConnected(address: String): Boolean = mainProcessOnly("isDeviceConnected")

    override fun isScanning(): Boolean = mainProcessOnly("isScanning")

    override fun getAccountCount(): Int = mainProcessOnly("getAccountCount")

    override fun isBluetoothEnabled(): Boolean = mainProcessOnly("isBluetoothEnabled")

    override fun isDeviceSupported(address: String): Boolean = mainProcessOnly("isDeviceSupported")

    override fun postTask(callback: Runnable?) = mainProcessOnly("postTask")

    override fun verifyAccountKey(address: String, accountKeyFilter: String, currentSsoid: String): Boolean =
        mainProcessOnly("verifyAccountKey")

    override fun filterAccountKey(adr: String?, accountKey: String?, ssoid: String?): Boolean =
        mainProcessOnly("filterAccountKey")

    override fun isDeviceBonded(address: String): Boolean = mainProcessOnly("isDeviceBonded")

    override fun saveBondState(address: String?, isSupportBindAccount: Boolean, accountKey: String?, ssoid: String?): Boolean =
        mainProcessOnly("saveBondState")

    /**
     * Returns Nothing, so one helper fits every return type above (String?, Boolean, Int, Unit),
     * and the compiler knows that no call to it returns.
     */
    private fun mainProcessOnly(name: String): Nothing =
        throw UnsupportedOperationException("$name is served in the main process only")
}

/*
 * Serves the repository outside the package's own process by turning each call into a message with
 * a numeric request code. Queries go through MessengerClientHelper.queryValue with string
 * arguments keyed arg1 to arg3, parse the reply with the given Function and replace a null result
 * with false or -1. Commands use sendMessage with a Bundle, and observable data comes from
 * MessengerClientLiveData built from a code, optional arguments and the expected type. No state is
 * kept beyond the two reusable types.
 */
package com.oplus.melody.triangle.repository

import com.google.gson.reflect.TypeToken
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.model.repository.earphone.EarphoneDTO
import app.autoswitch.AccountBondDevice
import androidx.core.os.bundleOf
import app.async.MessengerClientHelper
import app.async.MessengerClientLiveData
import androidx.lifecycle.LiveData
import java.lang.reflect.Type
import java.util.concurrent.CompletableFuture
import java.util.function.Function

// Forwards every call to the server implementation by its request code
internal class TriangleMyDeviceRepositoryClientImpl : TriangleMyDeviceRepository() {

    /**
     * The Gson TypeToken keeps the generic element type that erasure drops; it is built once and
     * shared by the bound and invalid device list LiveData.
     */
    private val mAccountBondDeviceListType = object : TypeToken<List<AccountBondDevice>>() {
    }.type

    /**
     * Shared by both supported-headset futures to describe a list of strings.
     */
    private val mStringListType = object : TypeToken<List<String>>() {
    }.type

    override fun hasInitAccountBondData(): Boolean {
        // Any null from queryValue reads as false, so a missing reply looks the same as a negative
        // answer.
        return (MessengerClientHelper.queryValue(AppContextHolder.context, 24019, null, Function { it.toBoolean() }) as Boolean?) ?: false
    }

    override fun getLiveDataAccountBondDeviceAdrList(): LiveData<List<String>>? {
        val returnType: Type = object : TypeToken<List<String?>?>() {
        }.type
        // Each call returns a new MessengerClientLiveData for code 24013.
        return MessengerClientLiveData(24013, null, returnType)
    }

    override fun isInAccountBondDeviceList(deviceId: String): Boolean {
        return (MessengerClientHelper.queryValue(AppContextHolder.context, 24018, mapOf("arg1" to deviceId), Function { it.toBoolean() }) as Boolean?) ?: false
    }

    override fun isSupportBindAccount(): Boolean {
        return (MessengerClientHelper.queryValue(AppContextHolder.context, 24004, null, Function { it.toBoolean() }) as Boolean?)
                ?: false
    }

    /**
     * Nothing is cached: each read queries again, and -1 is returned when no value comes back.
     */
    override var linkageVersion: Int
        get() = (MessengerClientHelper.queryValue(AppContextHolder.context, 24002, null, Function { it.toInt() }) as Int?)
                ?: -1
        set(linkageVersion) {
            // The setter ignores the returned result, so the caller cannot tell whether the new
            // version was accepted.
            MessengerClientHelper.sendMessage(24003, bundleOf("value" to linkageVersion), null)
        }

    override fun getSupportRelatedHeadset(): CompletableFuture<MutableList<String>> {
        // Unchecked cast: the element type is only as right as the decoded payload, and a mismatch
        // surfaces when elements are read, not here.
        @Suppress("UNCHECKED_CAST")
        return MessengerClientHelper.sendTyped(24014, null, mStringListType) as CompletableFuture<MutableList<String>>
    }

    override fun getSupportTriangleHeadset(): CompletableFuture<MutableList<String>> {
        @Suppress("UNCHECKED_CAST")
        return MessengerClientHelper.sendTyped(24015, null, mStringListType) as CompletableFuture<MutableList<String>>
    }

    override fun isMatchCurrentAccountByFilter(
        address: String,
        accountKeyFilter: String,
        currentSsoid: String
    ): Boolean {
        // Arguments are keyed in a different order from the parameters: the filter is arg1, the
        // ssoid arg2 and the address arg3. The three sibling match methods use the same layout.
        return (MessengerClientHelper.queryValue(
            AppContextHolder.context,
            24009,
            mapOf("arg1" to accountKeyFilter, "arg2" to currentSsoid, "arg3" to address),
            Function { it.toBoolean() }
        ) as Boolean?) ?: false
    }

    override fun isMatchCurrentAccountBykey(
        address: String,
        accountKey: String,
        currentSsoid: String
    ): Boolean {
        return (MessengerClientHelper.queryValue(
            AppContextHolder.context,
            24010,
            mapOf("arg1" to accountKey, "arg2" to currentSsoid, "arg3" to address),
            Function { it.toBoolean() }
        ) as Boolean?) ?: false
    }

    override fun isMatchInvalidAccountByFilter(
        address: String,
        accountKeyFilter: String,
        currentSsoid: String
    ): Boolean {
        return (MessengerClientHelper.queryValue(
            AppContextHolder.context,
            24011,
            mapOf("arg1" to accountKeyFilter, "arg2" to currentSsoid, "arg3" to address),
            Function { it.toBoolean() }
        ) as Boolean?) ?: false
    }

    override fun isMatchInvalidAccountBykey(
        address: String,
        accountKey: String,
        currentSsoid: String
    ): Boolean {
        return (MessengerClientHelper.queryValue(
            AppContextHolder.context,
            24012,
            mapOf("arg1" to accountKey, "arg2" to currentSsoid, "arg3" to address),
            Function { it.toBoolean() }
        ) as Boolean?) ?: false
    }

    /**
     * Unlike the queries, the argument goes in a Bundle, and the result is decoded as a single
     * AccountBondDevice rather than a list.
     */
    override fun getAccountBondDeviceLiveData(macAddress: String): LiveData<AccountBondDevice> {
        return MessengerClientLiveData(
            24016,
            bundleOf("arg1" to macAddress),
            AccountBondDevice::class.java
        )
    }

    override fun bindOrUnbindAccount(
        address: String?,
        ssoid: String?,
        earphoneDTO: EarphoneDTO?,
        isBond: Boolean,
        needSyncData: Boolean
    ): CompletableFuture<Int> {
        // needSyncData has no default here, so calls through the base type get false. bundleOf
        // throws IllegalArgumentException for a non-null earphoneDTO of a type it cannot store. A
        // reply with value 0 completes the future with 0.
        return MessengerClientHelper.sendMessage(
            24001,
            bundleOf(
                "arg1" to address,
                "arg2" to ssoid,
                "arg3" to earphoneDTO,
                "arg4" to isBond,
                "arg5" to needSyncData
            ),
            null
        ).thenApply { bundle ->
            // A missing result counts as 1
            if (bundle != null && bundle.containsKey("value")) bundle.getInt("value") else 1
        }
    }

    /**
     * The address goes under the key value, not arg1 as in the other requests.
     */
    override fun manualDisconnect(address: String) {
        MessengerClientHelper.sendMessage(24017, bundleOf("value" to address), null)
    }

    override fun updateAccountBondDevice() {
        MessengerClientHelper.sendMessage(24005, null, null)
    }

    override fun getLiveDataAccountBondDeviceList(): LiveData<List<AccountBondDevice>>? {
        return MessengerClientLiveData(24006, null, mAccountBondDeviceListType)
    }

    override fun getLiveDataInvalidAccountDeviceList(): LiveData<List<AccountBondDevice>>? {
        return MessengerClientLiveData(24007, null, mAccountBondDeviceListType)
    }

    /**
     * Returns -1 when queryValue yields null, the same fallback the linkageVersion getter uses.
     */
    override fun getMyDevicePrivacyStatementAccepted(): Int {
        return (MessengerClientHelper.queryValue(AppContextHolder.context, 24008, null, Function { it.toInt() }) as Int?) ?: -1
    }
}

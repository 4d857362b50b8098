/*
 * Implements MultiConnectManager by turning each call into a message to a remote side. Each
 * message is identified by a numeric code and carries its arguments in a Bundle or map. The
 * observe methods return live data that decodes replies into the given DTO class. getCurrentState
 * returns a parsed JSON reply directly, and requestConnect returns a future. disconnect and
 * setDeviceEnabled only send and return nothing. The address key differs by call: most use
 * macAddress, but the query and disconnect use arg1, so the receiving side must read the matching
 * key.
 */
package app.remote.ipc

import android.os.Bundle
import app.async.MessengerClientHelper
import app.async.MessengerClientLiveData
import androidx.core.os.bundleOf
import com.oplus.melody.btsdk.api.data.HandheldDeviceInfo
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import com.oplus.melody.model.repository.multidevicesconnect.MultiConnectStateDTO
import java.util.concurrent.CompletableFuture
import androidx.lifecycle.LiveData
import com.oplus.melody.common.util.JsonUtils
import java.util.function.Function

/**
 * 耳机远程服务
 */
class EarphoneRemoteService : MultiConnectManager() {
    override fun observeConnectionState(earphoneAddress: String): LiveData<MultiConnectStateDTO> {
        val bundle = bundleOf("macAddress" to earphoneAddress)
        return MessengerClientLiveData(
            12001,
            bundle,
            MultiConnectStateDTO::class.java
        )
    }

    /**
     * A null reply yields null; a non-null result that is not a MultiConnectStateDTO would throw
     * ClassCastException at the cast.
     */
    override fun getCurrentState(earphoneAddress: String): MultiConnectStateDTO? {
        val args = mapOf("arg1" to earphoneAddress)
        return MessengerClientHelper.queryValue(
            AppContextHolder.context,
            12006,
            args,
            // The server sends the state as JSON text.
            Function<String, Any> { JsonUtils.fromJson(MultiConnectStateDTO::class.java, it) }
        ) as MultiConnectStateDTO?
    }

    override fun observeHandheldInfo(earphoneAddress: String, needTransferIcon: Boolean): LiveData<HandheldDeviceInfo> {
        Bundle().putString("macAddress", earphoneAddress)
        // The icon flag travels under value, next to the address under macAddress.
        val bundle = bundleOf(
            "macAddress" to earphoneAddress,
            "value" to needTransferIcon
        )
        return MessengerClientLiveData(12003, bundle, HandheldDeviceInfo::class.java)
    }

    override fun requestConnect(
        address: String,
        sourceType: Int,
        sourceBrandName: String,
        needCleanLastBond: Boolean
    ): CompletableFuture<SetCommandStatusDTO> {
        // Layout is macAddress for the address, arg1 for the clean-last-bond flag, arg2 for the
        // brand name, and arg3 for the source type; thenApply casts each completed reply to
        // SetCommandStatusDTO.
        val bundle = Bundle()
        bundle.putString("macAddress", address)
        bundle.putBoolean("arg1", needCleanLastBond)
        bundle.putString("arg2", sourceBrandName)
        bundle.putInt("arg3", sourceType)
        return MessengerClientHelper.sendTyped(12005, bundle, SetCommandStatusDTO::class.java)
            .thenApply { it as SetCommandStatusDTO }
    }

    override fun disconnect(address: String) {
        // Unlike the observe and set calls, the address goes under arg1, not macAddress.
        val bundle = bundleOf("arg1" to address)
        MessengerClientHelper.sendMessage(12002, bundle, null)
    }

    override fun setDeviceEnabled(earphoneAddress: String, isEnabled: Boolean) {
        val bundle = bundleOf(
            "macAddress" to earphoneAddress,
            "value" to isEnabled
        )
        MessengerClientHelper.sendMessage(12004, bundle, null)
    }
}

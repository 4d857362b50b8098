/*
 * Decides whether to start an SPP-over-GATT connection for an earphone and reports progress
 * through a ConnectCallback. connectSpp returns onResult(0, address) at once when the feature
 * option is off, or when the address lacks either the AUTO_SWITCH_LINK feature or the feature
 * named by leScanDevice. Otherwise it calls onConnecting, sends an async param request, and hands
 * its completion to a ConnectStateAction wrapped in CallbackConsumer.
 */
package app.quaverex

import app.about.CallbackConsumer
import app.async.FeatureOptions
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import java.util.Objects

public object RenmeZoConnectSppManager {
    private const val TAG = "m_spp_le.RenmeZoConnectSppManager"

    public interface ConnectCallback {
        /**
         * 连接中
         */
        fun onConnecting()

        /**
         * 连接结果
         * @param result 结果码
         * @param address 耳机地址
         */
        fun onResult(result: Int, address: String?)
    }

    @JvmStatic
    public fun connectSpp(address: String?, leScanDevice: FeatureKeys.FeatureKey, connectMode: Boolean,
                          isRitRel: Boolean, callback: ConnectCallback?) {
        if (!FeatureOptions.isSppOverLeEnabled()) {
            LogUtil.d(TAG, "directConnectSpp.isSppOverLeSupport=false, addr: " + LogUtil.hideAddress(address))
            callback?.onResult(0, address)
            return
        }
        // On LE audio now (EventSource is the LE audio function filter).
        val isLePaired = EventSource.Holder.INSTANCE.isFeatureEnabled(address, EventSource.AUTO_SWITCH_LINK)
        // Read before sendParamAsync, so the state passed on is the one from before the request;
        // it is null when the repository finds no earphone for the address.
        val connectState = EarphoneRepository2.getInstance().findEarphone(address)?.sppOverGattConnectionState
        // SPP over GATT is needed while the LE audio link holds the function back (no data channel).
        val need = EventSource.Holder.INSTANCE.isFeatureEnabled(address, leScanDevice.name)
        LogUtil.hideAddress(address)
        Objects.toString(callback)
        // Both checks must pass to continue; if either fails, the caller gets result 0 and
        // onConnecting is never called.
        if (isLePaired != true || !need) {
            LogUtil.d(TAG, "directConnectSpp.callback3 le close, addr: " + LogUtil.hideAddress(address))
            callback?.onResult(0, address)
            return
        }
        callback?.onConnecting()
        val start = System.currentTimeMillis()
        EarphoneRepository2.getInstance().sendParamAsync(1, 1, address).whenComplete(
            CallbackConsumer(ConnectStateAction(start, callback, leScanDevice, connectState, address, connectMode, isRitRel), 12)
        )
    }
}

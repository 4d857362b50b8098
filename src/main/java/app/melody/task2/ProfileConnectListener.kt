/*
 * Handles the Bluetooth profile proxy obtained for a tapped scan result. It reads the device's
 * connection state and closes the proxy at once. A connecting or connected device is marked
 * favorite. For other states, it obtains the product's popup resources from the cache or a
 * download, and attaches a CallbackDispatcher built from the fragment and device info to a
 * TimeoutFuture. Every path past the early returns then posts a ScanResultAnimator and stores
 * info.copy() on the fragment.
 */
package app.melody.task2

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import app.async.ThreadUtils
import app.async.TimeoutFuture
import app.dispatch4.CallbackDispatcher
import app.dispatch4.SwitchFunction
import app.download.DownloadRepository
import app.earbuds.ThemeAnalyticsAction
import app.noisereduction2.ActionConsumer
import app.playtone.CallbackFunction
import app.tasks.TaskRunnable
import app.ui.multiconnection.DispatchingConsumer
import app.log.LogHelper
import com.heytap.headset.component.scan.ScanViewModel
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.earphone.EarphoneUtils
import java.util.concurrent.TimeUnit

class ProfileConnectListener(
    private val fragment: ScanFragment,
    private val device: BluetoothDevice,
    private val info: ScanDeviceInfo
) : BluetoothProfile.ServiceListener {

    override fun onServiceConnected(profileId: Int, profile: BluetoothProfile?) {
        // A null proxy has nothing to close, so it returns right away.
        if (profile == null) {
            LogUtil.warn("ScanFragment", "initView setItemClickListener proxy is null")
            return
        }
        // The fragment is detached: release the proxy and skip the state check, the animator and
        // the cached info.
        if (!fragment.isAdded) {
            LogUtil.warn("ScanFragment", "initView onServiceConnected isAdded is false!")
            BluetoothAdapter.getDefaultAdapter()?.closeProfileProxy(profileId, profile)
            return
        }
        val connectionState = profile.getConnectionState(device)
        // The proxy is needed only for this one query, so it is released before any further work.
        BluetoothAdapter.getDefaultAdapter()?.closeProfileProxy(profileId, profile)
        LogHelper.logValue(connectionState, "initView onServiceConnected connectState = ", "ScanFragment")
        // 1 and 2 are the platform's connecting and connected states.
        if (connectionState == 1 || connectionState == 2) {
            if (fragment.viewModel != null) {
                // macAddress must be non-null here, or the !! throws.
                EarphoneRepository2.getInstance()
                    .markFavorite(info.macAddress!!)
            }
        } else {
            val mProductId = info.productId
            if (mProductId != null) {
                LogHelper.logValue(
                    EarphoneUtils.resolveColor(info.colorId, mProductId),
                    "initView onServiceConnected aColor = ",
                    "ScanFragment"
                )
                val scanViewModel = fragment.viewModel
                if (scanViewModel != null) {
                    val mColorId = info.colorId
                    val timeoutFuture = TimeoutFuture<Any?>(120, TimeUnit.MILLISECONDS)
                    val uniqueId = ScanViewModel.getUniqueId(mColorId, mProductId)
                    // The key comes from the color and product ids. On a cache hit nothing is
                    // downloaded, and the timeout future goes straight to a task on mainExecutor.
                    if (scanViewModel.resourceCache.containsKey(uniqueId)) {
                        ThreadUtils.ThreadHolder.mainExecutor.execute(TaskRunnable(timeoutFuture, 8))
                    } else {
                        // The download result is mapped asynchronously, then consumed on
                        // mainExecutor by an action holding the view model, the ids and the same
                        // timeout future.
                        val future = DownloadRepository.getInstance()
                            .downloadPopup(mProductId, mColorId, true)
                        val function = SwitchFunction(19)
                        future.thenApplyAsync(CallbackFunction(function, 26))
                            .thenAcceptAsync(
                                ActionConsumer(
                                    ThemeAnalyticsAction(
                                        scanViewModel,
                                        mProductId,
                                        mColorId,
                                        timeoutFuture
                                    ), 4
                                ), ThreadUtils.ThreadHolder.mainExecutor
                            )
                    }
                    val function2 = CallbackDispatcher(6, fragment, info)
                    // Attached in both branches, so the dispatcher runs on mainExecutor once the
                    // timeout future completes.
                    timeoutFuture
                        .whenCompleteAsync(
                            DispatchingConsumer(function2, 5),
                            ThreadUtils.ThreadHolder.mainExecutor
                        )
                }
            }
        }
        // Reached for every connection state, including when productId or the view model is null.
        ThreadUtils.ThreadHolder.notifyDataToken.execute(ScanResultAnimator(fragment, 2))
        fragment.cachedDeviceInfo = info.copy()
    }

    override fun onServiceDisconnected(profileId: Int) {
    }

}

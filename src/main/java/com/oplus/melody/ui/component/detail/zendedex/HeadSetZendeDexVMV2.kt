/*
 * Backs a multi-valued spatial mode switch whose state is the earphone's headsetSpatialType. Any
 * index is shown at once and sent as the new mode, with a rollback to the earlier value if the
 * command fails.
 */
package com.oplus.melody.ui.component.detail.zendedex

import androidx.lifecycle.MutableLiveData
import com.oplus.melody.model.repository.earphone.EarphoneDTO
import app.async.LiveDataHelper
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import java.util.concurrent.CompletableFuture

/**
 *  第二版
 */
class HeadSetZendeDexVMV2 : BaseZendeDexVM() {

    override fun loadState(address: String): MutableLiveData<Int> {
        zendeDexState = LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address)) { earphone: EarphoneDTO? -> earphone?.headsetSpatialType })
        return zendeDexState
    }

    override fun switchMode(index: Int, address: String): CompletableFuture<SetCommandStatusDTO>? {
        LogUtil.i(TAG, "onItemClick $index")
        val oldIndex = zendeDexState.value
        // The index is not range-checked before it is shown and sent. For example, tapping 2 from
        // 0 shows 2 at once and returns to 0 on failure.
        LiveDataHelper.updateValue(zendeDexState, index)
        // The command uses mAddress, not address. A null future returned here leaves the
        // optimistic value in place, and a failure completes the future with null.
        return EarphoneRepository2.getInstance().queryDeviceAsync(index, mAddress)
            ?.thenApply {
                LiveDataHelper.updateValue(zendeDexState, index)
                it
            }?.exceptionally {
                LiveDataHelper.updateValue(zendeDexState, oldIndex) //恢复回去
                null
            }
    }

    override fun release() {
        LogUtil.i(TAG, "releaseZendeDex: ")
    }

    companion object {
        private const val TAG = "HeadSetSpatialAudioVMV2"
    }
}

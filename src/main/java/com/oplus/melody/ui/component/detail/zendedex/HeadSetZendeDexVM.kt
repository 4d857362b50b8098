package com.oplus.melody.ui.component.detail.zendedex

import Z.v_2
import analytics.EarphoneStateMapper
import app.async.LiveDataHelper
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import java.util.concurrent.CompletableFuture

class HeadSetZendeDexVM : BaseZendeDexVM() {

    override fun loadState(address: String): v_2<Int> {
        // Replaces the field with a new object, so callers must observe the one returned here.
        zendeDexState = LiveDataHelper.mirrorLiveData(
            LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address)) {
                EarphoneStateMapper.getZendeDexState(it)
            })
        return zendeDexState
    }

    override fun switchMode(index: Int, address: String): CompletableFuture<SetCommandStatusDTO>? {
        LogUtil.i(TAG, "onItemClick $index")
        // Read before the optimistic update below so a failed command can restore it.
        val previousState = zendeDexState.d()
        // Only 0 (off) and 1 (on) are handled; any other index returns null and leaves the state
        // untouched.
        return when (index) {
            0 -> {
                // Shown at once, before the device answers.
                LiveDataHelper.updateValue(zendeDexState, 0)
                // Sends to mAddress from init, not the address argument.
                EarphoneRepository2.getInstance()
                    .setDetectionAsync(
                        address = mAddress,
                        id = 27,
                        on = false
                    )
                    ?.thenApply {
                        LiveDataHelper.updateValue(zendeDexState, 0)
                        it
                    }?.exceptionally {
                        LiveDataHelper.updateValue(zendeDexState, previousState)
                        null
                    }
            }
            1 -> {
                LiveDataHelper.updateValue(zendeDexState, 1)
                EarphoneRepository2.getInstance()
                    .setDetectionAsync(
                        address = mAddress,
                        id = 27,
                        on = true
                    )
                    ?.thenApply {
                        LiveDataHelper.updateValue(zendeDexState, 1)
                        it
                    }?.exceptionally {
                        LiveDataHelper.updateValue(zendeDexState, previousState)
                        null
                    }
            }
            else -> null
        }
    }

    override fun release() {
        LogUtil.i(TAG, "releaseZendeDex: ")
    }

    companion object {
        private const val TAG = "HeadSetZendeDexVM"
    }
}

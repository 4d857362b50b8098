/*
 * Backs a two-state spatial sound switch for one earphone. loadState derives the state from the
 * repository's earphone state stream. switchMode shows the requested value at once, sends the
 * command, and restores the earlier value if the command's future fails. Indexes other than 0 and
 * 1 send nothing and return null.
 */
package com.oplus.melody.ui.component.detail.zendedex

import androidx.lifecycle.MutableLiveData
import com.oplus.melody.model.repository.earphone.EarphoneDTO
import app.async.LiveDataHelper
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import java.util.concurrent.CompletableFuture

class HeadSetZendeDexVM : BaseZendeDexVM() {

    override fun loadState(address: String): MutableLiveData<Int> {
        // A null earphone maps to a null state, so observers can receive null before data arrives.
        zendeDexState = LiveDataHelper.mirrorLiveData(
            LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address)) { earphone: EarphoneDTO? ->
                // the spatial sound switch (feature 27): 1 on, 0 off
                earphone?.spatialSoundStatus
            })
        return zendeDexState
    }

    override fun switchMode(index: Int, address: String): CompletableFuture<SetCommandStatusDTO>? {
        LogUtil.i(TAG, "onItemClick $index")
        // This value is captured before the optimistic update so that the failure branch can roll
        // back. For example, from state 1 a tap on 0 shows 0 at once and returns to 1 if the
        // command fails.
        val previousState = zendeDexState.value
        return when (index) {
            0 -> {
                LiveDataHelper.updateValue(zendeDexState, 0)
                // The command goes to mAddress from init, and the address parameter is ignored. If
                // setDetectionAsync returns null, switchMode returns null and the optimistic value
                // stays without rollback.
                EarphoneRepository2.getInstance()
                    .setDetectionAsync(mAddress, 27, false)
                    ?.thenApply {
                        LiveDataHelper.updateValue(zendeDexState, 0)
                        it
                    }?.exceptionally {
                        LiveDataHelper.updateValue(zendeDexState, previousState)
                        // Returning null makes the returned future complete normally with null
                        // instead of exceptionally, so callers must test for null to detect
                        // failure.
                        null
                    }
            }
            1 -> {
                LiveDataHelper.updateValue(zendeDexState, 1)
                EarphoneRepository2.getInstance()
                    .setDetectionAsync(mAddress, 27, true)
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

/*
 * Handles the outcome of a noise-reduction confirmation. Cancelling only reports event 49 with
 * "4". Enabling switches to the held mode and reports event 49 with "3". While that switch runs,
 * the fragment's spatialSwitching flag stays raised. SpatialTypeObserver reads this flag so that
 * its Hi-Res rule does not force the newly chosen mode to closed.
 */
package app.zendedex

import feature.FeatureType
import app.mode.ModeItem
import app.earbuds.AppTrackHelper
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.earphone.EarphoneUtils

internal class NoiseReduceActionListener(
        val mode: ModeItem,
        val callback: ZendeDexContentFragment.ModeSwitcher,
        val fragment: ZendeDexContentFragment,
    ) : ZendeDexManager.ConfirmCallback {
        override fun onNoiseReduceCancelled() {
            val feature = FeatureType.NOISE_REDUCE
            AppTrackHelper.reportFunction(
                49,
                this.fragment.earbudsId,
                this.fragment.deviceAddress,
                EarphoneUtils.getTrackStatus(
                    EarphoneRepository2.getInstance()
                        .findEarphone(this.fragment.deviceAddress)
                ),
                "4"
            )
        }

        override fun onNoiseReduceEnabled() {
            // Raised before switchMode, so a spatial-type update that arrives during the switch
            // already sees it.
            this.fragment.spatialSwitching = true
            val future = this.callback.switchMode(mode)
            // whenComplete runs on both normal and exceptional completion, so the flag always
            // drops once the switch ends. When there is no future, it is cleared at once.
            if (future != null) {
                future.whenComplete { _, _ ->
                    this.fragment.spatialSwitching = false
                }
            } else {
                this.fragment.spatialSwitching = false
            }
            val feature = FeatureType.NOISE_REDUCE
            AppTrackHelper.reportFunction(
                49,
                this.fragment.earbudsId,
                this.fragment.deviceAddress,
                EarphoneUtils.getTrackStatus(
                    EarphoneRepository2.getInstance()
                        .findEarphone(this.fragment.deviceAddress)
                ),
                "3"
            )
        }
    }

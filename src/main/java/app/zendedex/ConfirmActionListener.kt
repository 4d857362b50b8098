/*
 * Reacts to the user's answer in a game-sound mutex prompt. Confirming only reports a tracking
 * event. Cancelling first switches back to the held mode through the switcher, then reports. Both
 * paths send event 51 with the fragment's earbuds id, its device address and the track status of
 * the earphone found for that address; they differ only in the final argument, "20" or "21".
 */
package app.zendedex

import feature.FeatureType
import app.gamemode.GameSoundMutexHelper
import app.mode.ModeItem
import app.earbuds.AppTrackHelper
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.earphone.EarphoneUtils

internal class ConfirmActionListener(
        val mode: ModeItem,
        val callback: ZendeDexContentFragment.ModeSwitcher,
        val fragment: ZendeDexContentFragment
    ) : GameSoundMutexHelper.MutexCallback {
        override fun onConfirm() {
            val feature = FeatureType.NOISE_REDUCE
            AppTrackHelper.reportFunction(
                51,
                this.fragment.earbudsId,
                this.fragment.deviceAddress,
                EarphoneUtils.getTrackStatus(
                    EarphoneRepository2.getInstance()
                        .findEarphone(this.fragment.deviceAddress)
                ),
                "20"
            )
        }

        override fun onCancel() {
            // The mode is restored before the tracking call, and the switcher's return value is
            // ignored here.
            this.callback.switchMode(mode)
            val feature = FeatureType.NOISE_REDUCE
            AppTrackHelper.reportFunction(
                51,
                this.fragment.earbudsId,
                this.fragment.deviceAddress,
                EarphoneUtils.getTrackStatus(
                    EarphoneRepository2.getInstance()
                        .findEarphone(this.fragment.deviceAddress)
                ),
                "21"
            )
        }
    }

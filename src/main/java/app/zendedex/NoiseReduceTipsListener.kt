/*
 * When the tip is clicked, starts the given intent from the fragment's host activity. It then
 * reports event 41 with the earbuds id and device address, passing empty strings for the remaining
 * two arguments.
 */
package app.zendedex

import android.content.Intent
import feature.FeatureType
import app.earbuds.AppTrackHelper
import com.oplus.melody.common.util.ActivityUtils
import com.oplus.melody.ui.component.control.preference.MelodyTipsView

internal class NoiseReduceTipsListener(
        val fragment: ZendeDexContentFragment,
        val intent: Intent,
    ) : MelodyTipsView.OnTipsClickListener {
        override fun onTipClicked() {
            // requireActivity throws if the fragment is not attached, and in that case the
            // tracking call below is never reached.
            ActivityUtils.startActivity(this.fragment.requireActivity(), this.intent)
            val feature = FeatureType.NOISE_REDUCE
            AppTrackHelper.reportFunction(
                41,
                this.fragment.earbudsId,
                this.fragment.deviceAddress,
                "",
                ""
            )
        }
    }

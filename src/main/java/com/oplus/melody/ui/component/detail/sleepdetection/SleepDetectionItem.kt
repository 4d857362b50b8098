/*
 * Builds a jump-style preference row for sleep detection whose enabled flag follows the view
 * model's connection state for its address, observed through lifecycleOwner. Clicking routes to
 * the sleep detection screen, then reports a function event with the product id, the address and
 * the earphone's report state. It returns true so the click counts as handled.
 */
package com.oplus.melody.ui.component.detail.sleepdetection

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.preference.Preference
import com.garberex.appcompat.preference.COUIJumpPreference
import app.earbuds.AppTrackHelper
import com.oplus.melody.R
import com.oplus.melody.model.repository.earphone.EarphoneUtils
import com.oplus.melody.ui.component.detail.DetailMainViewModel

class SleepDetectionItem(context: Context, viewModel: DetailMainViewModel, lifecycleOwner: LifecycleOwner) : COUIJumpPreference(context) {
    init {
        setTitle(R.string.melody_common_sleep_detection_title)
        setSummary(R.string.melody_common_sleep_detection_summary)
        // The listener passes the constructor's context and view model to the companion handler,
        // which keeps no state of its own.
        onPreferenceClickListener = Preference.OnPreferenceClickListener { preferenceClicked(context, viewModel, it) }
        // The item is only usable while the observed state equals 2
        viewModel.observeConnectionState(viewModel.address).observe(lifecycleOwner) { isEnabled = it == 2 }
    }

    companion object {
        const val ITEM_NAME = "SleepDetectionItem"
        const val TAG = "SleepDetectionItem"

        private fun preferenceClicked(context: Context, detailMainViewModel: DetailMainViewModel, preference: Preference): Boolean {
            detailMainViewModel.route("/ui/sleep_detection").navigate(context)
            val productId = detailMainViewModel.productId
            val f = EarphoneUtils.getReportState(detailMainViewModel.getEarphone(detailMainViewModel.address))
            AppTrackHelper.reportFunction(103, productId, detailMainViewModel.address, f, "")
            return true
        }
    }
}

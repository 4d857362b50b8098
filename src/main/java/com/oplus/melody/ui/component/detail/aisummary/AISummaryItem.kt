/*
 * Provides a jump entry that opens the AI summary screen for the current device. A click packs the
 * address, device name, product id, product color and a route_from marker into a Router request
 * and navigates. It then reports event 57 to AppTrackHelper with the earphone's report state and
 * an empty detail. The entry is enabled only while the view model's AI state for viewModel.address
 * equals 2.
 */
package com.oplus.melody.ui.component.detail.aisummary

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.garberex.appcompat.preference.COUIJumpPreference
import app.earbuds.AppTrackHelper
import com.oplus.melody.R
import com.oplus.melody.model.repository.earphone.EarphoneUtils
import com.oplus.melody.ui.component.detail.DetailMainViewModel
import app.earphone.Router

class AISummaryItem(context: Context, viewModel: DetailMainViewModel, lifecycleOwner: LifecycleOwner) :
    COUIJumpPreference(context) {
    companion object {
        const val ITEM_NAME = "AISummaryItem"
        const val TAG = "AISummaryItem"
    }

    init {
        setTitle(R.string.melody_common_mine_ai_notes)
        setOnPreferenceClickListener {
            val router = Router.build("/ui/ai_summary")
            router.withString("device_mac_info", viewModel.address)
            router.withString("device_name", viewModel.deviceName)
            router.withString("product_id", viewModel.productId)
            // productColor is sent in its string form.
            router.withString("product_color", viewModel.productColor.toString())
            router.withString("route_from", "DetailMainFragment")
            router.navigate(context)
            val productId = viewModel.productId
            val address = viewModel.address
            AppTrackHelper.reportFunction(57, productId, address, EarphoneUtils.getReportState(viewModel.getEarphone(address)), "")
            true
        }
        // The observer keeps isEnabled in step for as long as lifecycleOwner allows. Any status
        // other than 2 disables the entry.
        viewModel.getAiStateLiveData(viewModel.address)
            .observe(lifecycleOwner) { status -> isEnabled = status == 2 }
    }
}

/*
 * A jump-style preference row on the device detail screen that opens the wear detection page. On
 * construction it sets its title and summary and installs a click listener. It also ties its
 * enabled flag to the view model's connection state for the current address, observed for as long
 * as the lifecycle owner allows. A click routes to the wear detection path, passing the address,
 * device name, product id and colour as string extras. After navigating, it reports function event
 * 20 along with the earphone's report state.
 */
package com.oplus.melody.ui.component.detail.weardetection

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.preference.Preference
import com.garberex.appcompat.preference.COUIJumpPreference
import com.oplus.melody.R
import com.oplus.melody.model.repository.earphone.EarphoneUtils
import app.earbuds.AppTrackHelper
import app.earphone.Router
import com.oplus.melody.ui.component.detail.DetailMainViewModel

class WearDetectionItem(context: Context, viewModel: DetailMainViewModel, lifecycleOwner: LifecycleOwner) : COUIJumpPreference(context) {
    init {
        setTitle(R.string.melody_ui_wear_detection_title)
        setSummary(R.string.melody_ui_wear_detection_summary)
        setOnPreferenceClickListener(Preference.OnPreferenceClickListener { preference: Preference? -> onPreferenceClick(viewModel, context, preference) })
        // The item is only enabled while the observed state equals 2
        viewModel.observeConnectionState(viewModel.address).observe(lifecycleOwner) { state: Int ->
            setEnabled(state == 2)
        }
    }

    companion object {
        const val ITEM_NAME = "WearDetectionItem"
        const val TAG = "WearDetectionItem"

        /**
         * Always returns true, so the click counts as handled. The `preference` argument is never
         * read.
         */
        private fun onPreferenceClick(viewModel: DetailMainViewModel, context: Context, preference: Preference?): Boolean {
            val path = "/home/detail/wear_detection"
            val builder = Router.getInstance().build(path)
            val macInfo: String? = viewModel.address
            builder.withString("device_mac_info", macInfo)
            builder.withString("device_name", viewModel.deviceName)
            val productId: String? = viewModel.productId
            builder.withString("product_id", productId)
            builder.withString("product_color", viewModel.productColor.toString())
            builder.navigate(context)
            // The earphone is looked up by the same address that was passed to the page, so the
            // report describes that device.
            AppTrackHelper.reportFunction(20, productId, macInfo, EarphoneUtils.getReportState(viewModel.getEarphone(macInfo)), "")
            return true
        }
    }
}

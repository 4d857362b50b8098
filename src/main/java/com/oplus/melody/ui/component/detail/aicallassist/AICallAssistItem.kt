/*
 * A preference row that opens the AI call assist screen through a router path when clicked. It
 * passes the view model's device address, name, product id and product color as string extras. Its
 * enabled state follows the connection state observed for that same address, and those updates are
 * tied to the given lifecycle owner.
 */
package com.oplus.melody.ui.component.detail.aicallassist

import android.content.Context
import com.garberex.appcompat.preference.COUIJumpPreference
import androidx.lifecycle.LifecycleOwner
import app.earphone.Router
import com.oplus.melody.R
import com.oplus.melody.ui.component.detail.DetailMainViewModel

class AICallAssistItem(context: Context, viewModel: DetailMainViewModel, lifecycleOwner: LifecycleOwner) :
    COUIJumpPreference(context) {
    init {
        setTitle(R.string.melody_ui_ai_call_assist_title)
        setOnPreferenceClickListener {
            // The route string must match a destination registered with Router, or navigation has
            // nowhere to go.
            val postcard = Router.getInstance().build("/home/detail/ai_call_assist")
            postcard.withString("device_mac_info", viewModel.address)
            postcard.withString("device_name", viewModel.deviceName)
            postcard.withString("product_id", viewModel.productId)
            // The color is sent as its toString form, so a color of 3 arrives as "3".
            postcard.withString("product_color", viewModel.productColor.toString())
            postcard.navigate(context)
            // Returning true tells the preference framework that the click was handled.
            true
        }

        // The item is only enabled while the observed state equals 2
        viewModel.observeConnectionState(viewModel.address).observe(lifecycleOwner) { value ->
            isEnabled = value == 2
        }
    }

    companion object {
        /**
         * TAG and ITEM_NAME hold the same string.
         */
        const val TAG = "AiCallAssistItem"

        const val ITEM_NAME = "AiCallAssistItem"
    }
}

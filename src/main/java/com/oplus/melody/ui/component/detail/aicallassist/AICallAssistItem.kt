package com.oplus.melody.ui.component.detail.aicallassist

import android.content.Context
import com.garberex.appcompat.preference.COUIJumpPreference
import com.heytap.headset.R
import qd.a_2
import x0.o_2
import xd.l0_2

class AICallAssistItem(context: Context, viewModel: l0_2, lifecycleOwner: o_2) :
    COUIJumpPreference(context) {
    init {
        setTitle(R.string.melody_ui_ai_call_assist_title)
        setOnPreferenceClickListener {
            // Fields are read from viewModel when clicked, not at construction, so each tap sends
            // the current device values.
            val postcard = a_2.b().d("/home/detail/ai_call_assist")
            postcard.f("device_mac_info", viewModel.h)
            postcard.f("device_name", viewModel.i)
            postcard.f("product_id", viewModel.k)
            // The colour is passed in its string form.
            postcard.f("product_color", viewModel.l.toString())
            postcard.c(context, null, -1)
            // Returning true marks the click as handled.
            true
        }

        // The item is only enabled while the observed state equals 2
        viewModel.f(viewModel.h).f(lifecycleOwner) { value ->
            isEnabled = value == 2
        }
    }

    companion object {
        const val TAG = "AiCallAssistItem"

        const val ITEM_NAME = "AiCallAssistItem"
    }
}

package com.oplus.melody.ui.component.detail.sleepdetection

import android.content.Context

import androidx.lifecycle.o_2
import androidx.lifecycle.v_2
import androidx.preference.Preference

import com.garberex.appcompat.preference.COUIJumpPreference
import com.oplus.melody.R
import com.oplus.melody.model.repository.earphone.G
import com.oplus.melody.ui.component.detail.DetailMainViewModel

import gc.a_2

import vc.f_2

class SleepDetectionItem(context: Context, viewModel: DetailMainViewModel, lifecycleOwner: o_2) : COUIJumpPreference(context) {
    init {
        setTitle(R.string.melody_common_sleep_detection_title)
        setSummary(R.string.melody_common_sleep_detection_summary)
        onPreferenceClickListener = Preference.OnPreferenceClickListener { preferenceClicked(context, viewModel, it) }
        // The item is only usable while the observed state equals 2
        viewModel.a(viewModel.a_5).observe(lifecycleOwner, ObserverWrapper { isEnabled = it == 2 })
    }

    companion object {
        const val ITEM_NAME = "SleepDetectionItem"
        const val TAG = "SleepDetectionItem"

        private fun preferenceClicked(context: Context, detailMainViewModel: DetailMainViewModel, preference: Preference): Boolean {
            X7.a_2.v()
            val route = Y7.g_2.a_2.a("/ui/sleep_detection")
            // The target screen gets the device address, name, product id and color, plus the
            // calling screen under route_from.
            route.f("device_mac_info", detailMainViewModel.a_5)
            route.f("device_name", detailMainViewModel.b)
            route.f("product_id", detailMainViewModel.d)
            route.f("product_color", detailMainViewModel.e.toString())
            route.f("route_from", "DetailMainFragment")
            route.b(context)
            val productId = detailMainViewModel.d
            val f = G.s(detailMainViewModel.f(detailMainViewModel.a_5))
            // Reported after navigation starts, using the same address that was passed to the
            // route.
            X7.a_2.e0(103, productId, detailMainViewModel.a_5, f, "")
            // Returning true marks the click as handled.
            return true
        }
    }

    /**
     * Equality and hash depend only on the wrapped function, so two wrappers around one function
     * count as the same observer.
     */
    class ObserverWrapper(private val function: (Any?) -> Unit) : v_2<Any?>, f_2 {
        override fun equals(other: Any?): Boolean {
            return other is v_2<*> && other is f_2 && functionDelegate == other.functionDelegate
        }

        override val functionDelegate: a_2<*> get() {
            return function
        }

        override fun hashCode(): Int {
            return functionDelegate.hashCode()
        }

        override fun onChanged(t: Any?) {
            function.invoke(t)
        }
    }
}

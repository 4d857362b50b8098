package com.oplus.melody.ui.component.detail.longpressvolume

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import app.ui.longpress.LongPressVolumeFragment

/**
 * Hosts the long-press volume setting of one earphone; the launching intent's extras become the fragment's arguments.
 */
class LongPressVolumeActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(LongPressVolumeFragment::class.java.name, "LongPressVolumeFragment", intent.extras ?: Bundle())
    }
}

package com.oplus.melody.ui.component.multidevicesconnnect

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import ui.multidevice.MultiConnectFragment

/**
 * Hosts the multi-device connection page of one earphone (route "/ui/multi_connect"); the
 * launching intent's extras become the fragment's arguments.
 */
class MultipleDevicesConnectionActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(MultiConnectFragment::class.java.name, "MultiConnectFragment", intent.extras ?: Bundle())
    }
}

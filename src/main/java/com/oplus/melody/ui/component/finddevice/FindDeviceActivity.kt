package com.oplus.melody.ui.component.finddevice

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import app.earphone.model.FindDeviceFragment

/**
 * Hosts the find-device page of one earphone; the launching intent's extras become the fragment's arguments.
 */
class FindDeviceActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(FindDeviceFragment::class.java.name, "FindDeviceFragment", intent.extras ?: Bundle())
    }
}

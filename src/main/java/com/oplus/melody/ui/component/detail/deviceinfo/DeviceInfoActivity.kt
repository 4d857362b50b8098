package com.oplus.melody.ui.component.detail.deviceinfo

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import app.melody.dispatch2.DeviceInfoFragment

/**
 * Hosts the device information page of one earphone; the launching intent's extras become the fragment's arguments.
 */
class DeviceInfoActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(DeviceInfoFragment::class.java.name, "DeviceInfoFragment", intent.extras ?: Bundle())
    }
}

package com.oplus.melody.ui.component.detail.camera

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import headset.shoot.HeadSetShootFragment

/**
 * Hosts the headset shooting (camera control) page; the launching intent's extras become the fragment's arguments.
 */
class HeadsetShootActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(HeadSetShootFragment::class.java.name, "HeadSetShootFragment", intent.extras ?: Bundle())
    }
}

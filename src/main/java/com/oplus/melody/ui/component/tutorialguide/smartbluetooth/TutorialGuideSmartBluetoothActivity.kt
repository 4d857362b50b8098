package com.oplus.melody.ui.component.tutorialguide.smartbluetooth

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import app.tutorial4.TutorialGuideSmartBluetoothFragment

/**
 * Hosts the smart Bluetooth tutorial; the launching intent's extras become the fragment's arguments.
 */
class TutorialGuideSmartBluetoothActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(TutorialGuideSmartBluetoothFragment::class.java.name, "TutorialGuideSmartBluetoothFragment", intent.extras ?: Bundle())
    }
}

package com.oplus.melody.ui.component.tutorialguide.multiconnect

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import app.tutorial3.TutorialGuideMultiConnectFragment

/**
 * Hosts the multi-connection tutorial; the launching intent's extras become the fragment's arguments.
 */
class TutorialGuideMultiConnectActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(TutorialGuideMultiConnectFragment::class.java.name, "TutorialGuideMultiConnectFragment", intent.extras ?: Bundle())
    }
}

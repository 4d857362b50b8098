package com.oplus.melody.ui.component.tutorialguide.adaptivehearing

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import app.tutorial2.TutorialGuideAdaptiveHearingFragment

/**
 * Hosts the adaptive hearing tutorial; the launching intent's extras become the fragment's arguments.
 */
class TutorialGuideAdaptiveHearingActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(TutorialGuideAdaptiveHearingFragment::class.java.name, "TutorialGuideAdaptiveHearingFragment", intent.extras ?: Bundle())
    }
}

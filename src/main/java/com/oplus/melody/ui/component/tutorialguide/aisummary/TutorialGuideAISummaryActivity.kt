package com.oplus.melody.ui.component.tutorialguide.aisummary

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import tutorial2.TutorialGuideAiSummaryFragment

/**
 * Hosts the AI summary tutorial; the launching intent's extras become the fragment's arguments.
 */
class TutorialGuideAISummaryActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(TutorialGuideAiSummaryFragment::class.java.name, "TutorialGuideAiSummaryFragment", intent.extras ?: Bundle())
    }
}

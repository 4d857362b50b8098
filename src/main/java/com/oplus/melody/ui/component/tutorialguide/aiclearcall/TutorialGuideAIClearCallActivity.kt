package com.oplus.melody.ui.component.tutorialguide.aiclearcall

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import tutorial.TutorialGuideAiClearCallFragment

/**
 * Hosts the AI clear call tutorial; the launching intent's extras become the fragment's arguments.
 */
class TutorialGuideAIClearCallActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(TutorialGuideAiClearCallFragment::class.java.name, "TutorialGuideAiClearCallFragment", intent.extras ?: Bundle())
    }
}

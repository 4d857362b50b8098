package com.oplus.melody.ui.component.tutorialguide.aitranslation

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import tutorial3.TutorialGuideAITranslationFragment

/**
 * Hosts the AI translation tutorial; the launching intent's extras become the fragment's arguments.
 */
class TutorialGuideAITranslationActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(TutorialGuideAITranslationFragment::class.java.name, "TutorialGuideAITranslationFragment", intent.extras ?: Bundle())
    }
}

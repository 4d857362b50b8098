package com.oplus.melody.ui.component.tutorialguide.voiceassist

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import tutorial4.TutorialGuideVoiceAssistFragment

/**
 * Hosts the voice assistant tutorial; the launching intent's extras become the fragment's arguments.
 */
class TutorialGuideVoiceAssistActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(TutorialGuideVoiceAssistFragment::class.java.name, "TutorialGuideVoiceAssistFragment", intent.extras ?: Bundle())
    }
}

package com.oplus.melody.ui.component.detail.voiceassist

import android.os.Bundle
import app.fragment2.FragmentHostActivity

/** Host of VoiceAssistFragment (route of TaskDispatcher), with the intent's extras as arguments. */
class VoiceAssistActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(VoiceAssistFragment::class.java.name, "VoiceAssistFragment", intent.extras ?: Bundle())
    }
}

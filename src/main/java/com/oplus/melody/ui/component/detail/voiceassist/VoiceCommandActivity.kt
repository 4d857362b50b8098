package com.oplus.melody.ui.component.detail.voiceassist

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import app.ui.voiceassist.VoiceCommandFragment

/**
 * Hosts the voice command page of one earphone; the launching intent's extras (device_mac_info,
 * product_id, device_name) become the fragment's arguments.
 */
class VoiceCommandActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(VoiceCommandFragment::class.java.name, "VoiceCommandFragment", intent.extras ?: Bundle())
    }
}

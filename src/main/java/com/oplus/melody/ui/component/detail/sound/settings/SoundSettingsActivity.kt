package com.oplus.melody.ui.component.detail.sound.settings

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import app.soundsettings.SoundSettingsFragment

/**
 * Hosts the sound settings page; the launching intent's extras become the fragment's arguments.
 */
class SoundSettingsActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(SoundSettingsFragment::class.java.name, "SoundSettingsFragment", intent.extras ?: Bundle())
    }
}

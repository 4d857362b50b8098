package com.oplus.melody.ui.component.detail.highaudio

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import app.headset.codec.HighAudioDetailFragment

/**
 * Hosts the high quality audio page ("/ui/high_audio") of one earphone; the launching intent's extras become
 * the fragment's arguments.
 */
class HighAudioActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(HighAudioDetailFragment::class.java.name, "HighAudioDetailFragment", intent.extras ?: Bundle())
    }
}

package com.oplus.melody.ui.component.detail.equalizer

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import app.melvalio.MelvaLioFragment

/**
 * Hosts the custom EQ page ("/ui/custom_eq") of one earphone; the launching intent's extras become the fragment's arguments.
 */
class CustomEqActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(MelvaLioFragment::class.java.name, "MelvaLioFragment", intent.extras ?: Bundle())
    }
}

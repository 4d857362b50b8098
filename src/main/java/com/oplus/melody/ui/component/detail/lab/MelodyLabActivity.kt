package com.oplus.melody.ui.component.detail.lab

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import app.lab.MelodyLabFragment

/**
 * Hosts the lab page of one earphone; the launching intent's extras become the fragment's arguments.
 */
class MelodyLabActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(MelodyLabFragment::class.java.name, "MelodyLabFragment", intent.extras ?: Bundle())
    }
}

package com.heytap.headset.component.lab

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import lab.ui.LabFragment

/**
 * Hosts the app's lab page; the launching intent's extras become the fragment's arguments.
 */
class LabActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(LabFragment::class.java.name, "LabFragment", intent.extras ?: Bundle())
    }
}

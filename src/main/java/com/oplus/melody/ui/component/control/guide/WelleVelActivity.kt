package com.oplus.melody.ui.component.control.guide

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import app.wellevel.WelleVelFragment

/**
 * Hosts the control guide page ("/ui/control_guide") of one earphone; the launching intent's extras become
 * the fragment's arguments, and the fragment loads its own guide data.
 */
class WelleVelActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            showFragment(WelleVelFragment::class.java.name, "WelleVelFragment", intent.extras ?: Bundle())
        }
    }
}

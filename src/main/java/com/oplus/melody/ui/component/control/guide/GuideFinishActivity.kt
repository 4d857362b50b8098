package com.oplus.melody.ui.component.control.guide

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import app.wellevel.WelleVelFinishFragment

/**
 * Hosts the last step of the control guide ("/ui/control_guide/finish"); the launching intent's
 * extras become the fragment's arguments.
 */
class GuideFinishActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            showFragment(WelleVelFinishFragment::class.java.name, "WelleVelFinishFragment", intent.extras ?: Bundle())
        }
    }
}

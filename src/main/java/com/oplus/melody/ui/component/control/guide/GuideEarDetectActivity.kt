package com.oplus.melody.ui.component.control.guide

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import app.wellevel.EarDetectGuideFragment

/**
 * Hosts the ear-detect step of the control guide ("/ui/control_guide/ear_detect"); the launching
 * intent's extras become the fragment's arguments.
 */
class GuideEarDetectActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            showFragment(EarDetectGuideFragment::class.java.name, "EarDetectGuideFragment", intent.extras ?: Bundle())
        }
    }
}

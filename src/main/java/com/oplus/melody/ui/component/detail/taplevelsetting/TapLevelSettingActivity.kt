package com.oplus.melody.ui.component.detail.taplevelsetting

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import app.taplevel.TapLevelSettingFragment

/**
 * Hosts the tap level setting page (route /ui/tap_level_setting); the launching intent's extras become the fragment's arguments.
 */
class TapLevelSettingActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(TapLevelSettingFragment::class.java.name, "TapLevelSettingFragment", intent.extras ?: Bundle())
    }
}

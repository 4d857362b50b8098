package com.heytap.headset.component.keepaliveguide

import app.fragment2.FragmentHostActivity
import keepalive.guide.KeepAliveGuideFragment

/**
 * Hosts the keep-alive guide (route /heymelody_app/keep_alive_guide); the launching intent's extras become the fragment's arguments.
 */
class KeepAliveGuideActivity : FragmentHostActivity() {
    override fun getFragmentName(): String = KeepAliveGuideFragment::class.java.name
}

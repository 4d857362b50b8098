package com.heytap.headset.component.keepaliveguide

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import keepalive.guide.KeepAliveGuideDetailFragment

/**
 * Hosts one page of the keep-alive guide; the launching intent's extras become the fragment's arguments.
 */
class KeepAliveGuideDetailActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(KeepAliveGuideDetailFragment::class.java.name, "KeepAliveGuideDetailFragment", intent.extras ?: Bundle())
    }
}

package com.heytap.headset.component.about

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import app.about.CollectionDetailInfoFragment

/**
 * Hosts the details of one kind of collected personal information; the launching intent's extras become the fragment's arguments.
 */
class CollectionDetailInfoActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(CollectionDetailInfoFragment::class.java.name, "CollectionDetailInfoFragment", intent.extras ?: Bundle())
    }
}

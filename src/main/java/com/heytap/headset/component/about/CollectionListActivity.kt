package com.heytap.headset.component.about

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import app.about.CollectionListFragment

/**
 * Hosts the list of collected personal information; the launching intent's extras become the fragment's arguments.
 */
class CollectionListActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(CollectionListFragment::class.java.name, "CollectionListFragment", intent.extras ?: Bundle())
    }
}

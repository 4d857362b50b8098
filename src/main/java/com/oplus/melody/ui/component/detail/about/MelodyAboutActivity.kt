package com.oplus.melody.ui.component.detail.about

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import app.about2.AboutFragment

/**
 * Hosts the about page of one earphone; the launching intent's extras become the fragment's arguments.
 */
class MelodyAboutActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(AboutFragment::class.java.name, "AboutFragment", intent.extras ?: Bundle())
    }
}

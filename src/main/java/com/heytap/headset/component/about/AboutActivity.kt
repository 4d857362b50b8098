package com.heytap.headset.component.about

import android.os.Bundle
import app.about.AboutHostFragment
import app.fragment2.FragmentHostActivity

/**
 * Hosts the app's about page (route "/ui/about", and the app-upgrade notification); the launching
 * intent's extras become the fragment's arguments.
 */
class AboutActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(AboutHostFragment::class.java.name, "AboutHostFragment", intent.extras ?: Bundle())
    }
}

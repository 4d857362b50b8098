package com.oplus.melody.ui.component.control

import android.os.Bundle
import app.fragment2.FragmentHostActivity
import zaldario.ZaldaRioFragment

/**
 * Hosts the ear control page of one earphone; the launching intent's extras become the fragment's arguments.
 */
class ZaldaRioActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(ZaldaRioFragment::class.java.name, "ZaldaRioFragment", intent.extras ?: Bundle())
    }
}

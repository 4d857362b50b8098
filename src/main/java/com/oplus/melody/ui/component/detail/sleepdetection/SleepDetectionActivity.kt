package com.oplus.melody.ui.component.detail.sleepdetection

import android.os.Bundle
import android.view.MenuItem

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.oplus.melody.R

/**
 * Hosts the sleep detection screen in a single fragment and treats toolbar home as back.
 */
class SleepDetectionActivity : Y7.a_2() {
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val name = e9.a_2::class.java.name
        // A fragment found by tag is reused; otherwise one is created from the class name.
        var fragment: Fragment? = supportFragmentManager.D(b_4)
        if (fragment == null) {
            fragment = supportFragmentManager.J().a(name)
        }
        fragment.arguments = intent.extras
        val fragmentManager: FragmentManager = supportFragmentManager
        val transaction = androidx.fragment.app.a_2(fragmentManager)
        transaction.e(R.id.content, fragment, null)
        transaction.i()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Home goes through the back dispatcher so it behaves exactly like a back press.
            onBackPressedDispatcher.d()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}

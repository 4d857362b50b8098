/*
 * Hosts DropDetectionFragment, reusing the instance found by its tag after recreation or else
 * creating one through the fragment factory. The activity's intent extras become the fragment's
 * arguments, and the fragment is added to fragmentLayout only when it is not already added, with
 * the commit allowed to lose state.
 */
package com.oplus.melody.ui.component.detail.dropdetection

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.earphone.BaseActivity
import app.detail.preference.DropDetectionFragment
import com.oplus.melody.R

/**
 * 掉落检测
 */
class DropDetectionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val supportFragmentManager: FragmentManager = supportFragmentManager
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag("DropDetectionFragment")
        if (fragment == null) {
            fragment = supportFragmentManager.fragmentFactory.instantiate(
                classLoader,
                DropDetectionFragment::class.java.name
            )
        }
        fragment!!.arguments = intent.extras
        if (!fragment.isAdded) {
            supportFragmentManager.beginTransaction().add(R.id.fragmentLayout, fragment, "DropDetectionFragment").commitAllowingStateLoss()
        }
    }
}

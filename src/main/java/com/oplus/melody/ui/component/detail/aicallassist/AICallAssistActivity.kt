/*
 * Hosts a single fragment in the container view. On create it sets the container's top margin from
 * a value computed for this activity, then reuses the fragment found under tag H or instantiates
 * one through the fragment factory. It hands that fragment the launching intent's extras and swaps
 * it into the container under the same tag. The home menu item is handled here; every other item
 * goes to the superclass.
 */
package com.oplus.melody.ui.component.detail.aicallassist

import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.heytap.headset.R
import rd.a_2

class AICallAssistActivity : a_2() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        findViewById<FrameLayout>(R.id.melody_ui_fragment_container).apply {
            // The cast requires the container's parent to supply FrameLayout.LayoutParams,
            // otherwise it throws ClassCastException.
            val params = layoutParams as FrameLayout.LayoutParams
            params.topMargin = g4.a_2.M(this@AICallAssistActivity)
            // Reassigning layoutParams makes the view request a new layout, which changing the
            // field alone would not.
            layoutParams = params
        }

        // A fragment that the FragmentManager restored after recreation is reused rather than
        // instantiated again.
        var fragment = supportFragmentManager.findFragmentByTag(H)
        if (fragment == null) {
            fragment = supportFragmentManager.fragmentFactory.instantiate(
                classLoader, zd.a_2::class.java.name
            )
        }
        // The extras may be null, in which case the fragment gets no arguments.
        fragment.arguments = intent.extras
        // Tagging with H is what lets the lookup above find this fragment later.
        supportFragmentManager.beginTransaction()
            .replace(R.id.melody_ui_fragment_container, fragment, H)
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returning true marks the up button as consumed, so the superclass never sees it.
            android.R.id.home -> {
                c().c()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}

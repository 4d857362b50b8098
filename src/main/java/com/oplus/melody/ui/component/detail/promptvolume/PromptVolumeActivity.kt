/*
 * Shows PromptVolumeFragment in a container placed below the status bar, passing it the launch
 * intent's extras, and turns one menu item into back navigation.
 */
package com.oplus.melody.ui.component.detail.promptvolume

import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import app.earphone.BaseActivity
import com.heytap.headset.R
import com.oplus.melody.common.util.DisplayUtils
import prompt.PromptVolumeFragment

class PromptVolumeActivity : BaseActivity() {
    // The host layout with the fragment container (the base layout has none).
    override fun getLayoutResId(): Int = R.layout.melody_ui_activity_error_host

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val layout: FrameLayout = findViewById(R.id.melody_ui_fragment_container)!!
        val marLayoutParams = layout.layoutParams as FrameLayout.LayoutParams
        // Offsets the container so the fragment's content starts below the status bar.
        marLayoutParams.topMargin = DisplayUtils.getStatusBarHeight(this)
        layout.layoutParams = marLayoutParams
        // A fragment restored after recreation is reused; a new one is made through the fragment
        // factory only when the container is empty.
        var fragment = supportFragmentManager.findFragmentById(R.id.melody_ui_fragment_container)
        if (fragment == null) {
            fragment = supportFragmentManager.fragmentFactory.instantiate(
                classLoader,
                PromptVolumeFragment::class.java.name
            )
        }
        // This runs for reused fragments too, so they get the current intent's extras.
        fragment.arguments = intent.extras
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.melody_ui_fragment_container, fragment, null)
        transaction.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != 16908332) {
            return super.onOptionsItemSelected(item)
        }
        // The dispatcher lets any registered back callbacks handle it first.
        onBackPressedDispatcher.onBackPressed()
        return true
    }
}

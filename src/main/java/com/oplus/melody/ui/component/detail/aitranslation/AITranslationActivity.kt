/*
 * Hosts AITranslationFragment in R.id.fragmentLayout with the intent extras as its arguments and
 * maps the toolbar home button to back navigation.
 */
package com.oplus.melody.ui.component.detail.aitranslation

import android.os.Bundle
import android.view.MenuItem
import com.oplus.melody.R
import app.earphone.BaseActivity
import translation.AITranslationFragment

class AITranslationActivity : BaseActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // A fragment already registered under TAG is reused. Otherwise a new one is built through
        // the fragment factory.
        val fragment = supportFragmentManager.findFragmentByTag(TAG) ?: supportFragmentManager.fragmentFactory
            .instantiate(classLoader, AITranslationFragment::class.java.name)
        fragment.arguments = intent.extras
        // Registering under TAG lets a recreated activity find this fragment again instead of
        // instantiating another.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentLayout, fragment, TAG).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The dispatcher gives registered back callbacks the first chance to handle it.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

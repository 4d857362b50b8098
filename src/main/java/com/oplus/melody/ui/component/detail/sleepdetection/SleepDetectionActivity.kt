package com.oplus.melody.ui.component.detail.sleepdetection

import android.view.MenuItem

import app.earphone.BaseActivity

/**
 * Hosts the sleep detection screen and treats toolbar home as back. The screen's fragment is in
 * the tree nowhere, so the page shows none.
 */
class SleepDetectionActivity : BaseActivity() {
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Home goes through the back dispatcher so it behaves exactly like a back press.
            onBackPressedDispatcher.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}

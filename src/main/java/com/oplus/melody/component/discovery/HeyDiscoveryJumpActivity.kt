/*
 * Shows a short-lived screen that closes itself a few tens of milliseconds after it is created or
 * receives a new intent. On API 28 and above it draws into the display cutout area first. onPause
 * sets hasPaused, and onNewIntent clears it. onResume then either finishes at once or fades in,
 * and finish always fades out.
 */
package com.oplus.melody.component.discovery

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import app.earphone.BaseActivity
import com.heytap.headset.R
import com.oplus.melody.common.util.LogUtil
import app.async.ThreadUtils

class HeyDiscoveryJumpActivity : BaseActivity() {

    /**
     * Set by onPause and cleared by onNewIntent, so a resume that follows a pause closes the
     * screen instead of showing it again.
     */
    @JvmField
    var hasPaused = false

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (Build.VERSION.SDK_INT >= 28) {
            val attributes =
                window.attributes.also {
                    // API 30+ uses ALWAYS, while API 28–29 uses SHORT_EDGES.
                    it.layoutInDisplayCutoutMode =
                        if (Build.VERSION.SDK_INT >= 30) {
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                        } else {
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                        }
                }
            window.attributes = attributes
        }
        LogUtil.d("HeyDiscoveryJumpActivity", "onCreate");
        scheduleJump()
    }

    /**
     * Each call posts a separate delayed finish on the main handler, for example 60 ms on API 25
     * and 30 ms on API 26.
     */
    fun scheduleJump() {
        ThreadUtils.ThreadHolder.mainHandler.postDelayed({ finish() },
            if (Build.VERSION.SDK_INT <= 25) 60L else 30L)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d("HeyDiscoveryJumpActivity", "onDestroy");
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.d("HeyDiscoveryJumpActivity", "onNewIntent")
        // Cleared so the onResume that follows the new intent fades in rather than finishing.
        hasPaused = false
        scheduleJump()
    }

    override fun onPause() {
        super.onPause()
        hasPaused = true
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d("HeyDiscoveryJumpActivity", "onNewIntent hasPaused = $hasPaused")
        if (hasPaused) {
            finish()
        } else {
            overridePendingTransition(R.anim.melody_ui_fade_in, 0)
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the exit runs the fade-out with no enter animation.
        overridePendingTransition(0, R.anim.melody_ui_fade_out)
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}

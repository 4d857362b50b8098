/*
 * Acts as a short-lived launcher: onCreate copies the caller's intent extras into a navigation to
 * the "/discovery" route, then watches for the discovery dialog screen to exit. The page ends at
 * whichever comes first: the dialog's exit reported to the inner observer, or a 3-second timer on
 * the main handler. onDestroy undoes both by unregistering the same observer instance and removing
 * the pending timer.
 */
package com.oplus.melody.component.discovery

import android.os.Bundle
import android.text.TextUtils
import app.earphone.BaseActivity
import com.oplus.melody.common.addon.MelodyAppEnterInfo
import com.oplus.melody.common.addon.MelodyAppExitInfo
import com.oplus.melody.common.addon.MelodyAppSwitchManager
import com.oplus.melody.common.addon.MelodyOnAppSwitchObserver
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.LogUtil
import app.earphone.Router
import app.async.ThreadUtils

class DiscoveryJumpActivity : BaseActivity() {

    /**
     * Being an inner class lets its callbacks call this activity's finish(). This exact instance
     * must be passed to unregister in onDestroy.
     */
    val appSwitchObserver: AppSwitchObserver = AppSwitchObserver()

    /**
     * Assigned in onCreate and read in onDestroy to cancel the timer.
     */
    lateinit var mCloseRunnable: Runnable

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        LogUtil.d("DiscoveryJumpActivity", "DiscoveryJumpActivity onCreate")
        // Each extra is forwarded under the same key name it arrived with.
        val builder = Router.getInstance().build("/discovery")
        builder.withString(
            "device_mac_info",
            IntentUtils.getStringExtra(intent, "device_mac_info")
        )
        builder.withString("product_id", IntentUtils.getStringExtra(intent, "product_id"))
        builder.withString("product_type", IntentUtils.getStringExtra(intent, "product_type"))
        builder.withString("device_name", IntentUtils.getStringExtra(intent, "device_name"))
        builder.withString("product_color", IntentUtils.getStringExtra(intent, "product_color"))
        builder.withString("route_from", IntentUtils.getStringExtra(intent, "route_from"))
        builder.withString("route_value", IntentUtils.getStringExtra(intent, "route_value"))
        builder.withFlags(1)
        builder.navigate(this)
        // Callbacks are limited to the dialog class and this app's package, so onActivityExit can
        // check for that dialog.
        MelodyAppSwitchManager.registerAppSwitchObserver(
            getApplicationContext(),
            this.appSwitchObserver,
            listOf(DISCOVERY_DIALOG_CLASS),
            listOf(getPackageName())
        )
        // Close this page after a delay even if no exit event arrives
        this.mCloseRunnable = Runnable { finish() }
        // For example, if the dialog exits after 1 s, finish runs then, and onDestroy removes this
        // callback before it fires.
        ThreadUtils.ThreadHolder.mainHandler.postDelayed(this.mCloseRunnable, 3000L)
    }

    override fun onDestroy() {
        super.onDestroy()
        MelodyAppSwitchManager.unregisterAppSwitchObserver(
            getApplicationContext(),
            this.appSwitchObserver
        )
        // Without this, the main handler keeps the runnable, and through it this activity, until
        // the 3 s delay passes.
        ThreadUtils.ThreadHolder.mainHandler.removeCallbacks(this.mCloseRunnable)
    }

    inner class AppSwitchObserver : MelodyOnAppSwitchObserver {
        /**
         * Entry and app-level events are only logged; only onActivityExit ends the page.
         */
        override fun onActivityEnter(info: MelodyAppEnterInfo) {
            LogUtil.d("DiscoveryJumpActivity", "DiscoveryJumpActivity onActivityEnter")
        }

        /**
         * Matched against the same class name registered in onCreate.
         */
        override fun onActivityExit(info: MelodyAppExitInfo) {
            // Finish together with the discovery dialog
            if (TextUtils.equals(
                    DISCOVERY_DIALOG_CLASS,
                    info.getTargetName()
                )
            ) {
                LogUtil.d(
                    "DiscoveryJumpActivity",
                    "DiscoveryDialogActivity onActivityExit"
                )
                finish()
            }
        }

        override fun onAppEnter(info: MelodyAppEnterInfo) {
            LogUtil.d("DiscoveryJumpActivity", "DiscoveryJumpActivity onAppEnter")
        }

        override fun onAppExit(info: MelodyAppExitInfo) {
            LogUtil.d("DiscoveryJumpActivity", "DiscoveryJumpActivity onAppExit")
        }
    }

    companion object {
        const val DEFAULT_CODE: Int = 0

        // The screen of the "/discovery" route, named by string.
        const val DISCOVERY_DIALOG_CLASS: String =
            "com.oplus.melody.app.discovery.DiscoveryDialogActivity"
    }
}

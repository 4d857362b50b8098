/*
 * Styles the system bars when an activity is created, then registers the activity with
 * ActivityHelper; subclasses get both by extending this class.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.base

import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.utils.TranslucentBarUtil
import com.platform.usercenter.tools.os.Version
import helper.ActivityHelper

open class BaseActivity: AppCompatActivity() {

    /**
     * Later settings win: on L the status bar is made transparent, but on L_MR1 and above it is
     * replaced by white, with a resource color for the navigation bar. The light status bar style
     * is then applied on every version.
     */
    private fun setWindow() {
        val window = window
        if (Version.hasL()) {
            window.statusBarColor = Color.TRANSPARENT
        }
        if (Version.hasL_MR1()) {
            // Without this flag the window does not draw the bar backgrounds, and the colors set
            // below would not show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor = resources.getColor(R.color.verify_sys_navigation_bar_color)
            window.statusBarColor = resources.getColor(R.color.verify_sys_white)
        }
        TranslucentBarUtil.toStatusbarLight(window,this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so the window exists, and before the activity is attached to
        // the helper.
        setWindow()
        ActivityHelper.instance.attach(this)
    }
}

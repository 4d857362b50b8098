/*
 * Hosts account web pages in one of two modes chosen by intent extras: a bottom sheet wrapping
 * MainPanelFragment, or a layout into which AccountWebViewFragment is placed. A flag read in
 * onCreate from "key_is_verify_or_teenage" decides three things: whether the window gets custom
 * bar colors, whether onActivityResult passes results to fragments, and whether the activity
 * watches the LiveDataHub "onFinishAll" channel to finish itself. That flag is the only state
 * shared between onCreate and onActivityResult.
 */
package com.platform.account.webview.activity

import accountutil.DisplayUtils
import accountutil.LiveDataHub
import util.Logger
import accountutil.WindowStyleUtils
import attrutil.AttrResUtil
import drawableutil.DrawableLoader
import panel.MainPanelFragment
import themehelper.ThemeHelper
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.heytap.webpro.core.WebProActivity
import com.platform.account.webview.R
import com.platform.account.webview.fragment.AccountWebViewFragment

/**
 * 作用：网页容器，用于显示网页 .
 */
open class AccountWebViewActivity : WebProActivity() {

    /**
     * Set once in onCreate; true turns on result forwarding, false turns on window styling and the
     * finish-all observer.
     */
    private var mIsVerifyOrTeenage = false

    companion object {
        private const val TAG = "AccountWebViewActivity"
    }

    /**
     * Swaps the fragment into containerId and records the step on the back stack so Back pops it;
     * a null fragment does nothing, and a null bundle keeps the fragment's existing arguments.
     */
    private fun showNewFragment(
        activity: FragmentActivity,
        fragment: Fragment?,
        containerId: Int,
        mBundle: Bundle?,
        isAnim: Boolean
    ) {
        fragment?.run {
            mBundle?.let { setArguments(it) }
            val fragmentManager = activity.supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            try {
                if (isAnim) {
                    // Slots are enter, exit, popEnter, popExit; only exit and popExit get
                    // animation resources here, while 0 means no animation for the enter slots.
                    fragmentTransaction.setCustomAnimations(
                        0,
                        R.anim.anim_slide_in_from_right,
                        0,
                        R.anim.anim_slide_out_to_right
                    )
                }
                fragmentTransaction.replace(containerId, this, null)
                fragmentTransaction.addToBackStack(null)
                // Allowing state loss avoids an exception if the activity's state was already
                // saved, though such a commit can be lost on restore.
                fragmentTransaction.commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Forwarding below runs only in verify/teenage mode; otherwise only the superclass sees
        // the result.
        if (!mIsVerifyOrTeenage) {
            return
        }
        // Walks top-level fragments only; ones not added are logged and skipped.
        for (fragment in supportFragmentManager.fragments) {
            if (!fragment.isAdded) {
                Logger.log(TAG, "not is Add")
            } else {
                // The NavHostFragment itself is not called; each of its direct children is, one
                // level deep only.
                if (fragment is NavHostFragment) {
                    // forward the result to the NavHostFragment's child fragments
                    val fragments = fragment.childFragmentManager.fragments
                    for (childFragment in fragments) {
                        childFragment.onActivityResult(requestCode, resultCode, intent)
                    }
                } else {
                    fragment.onActivityResult(requestCode, resultCode, intent)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mIsVerifyOrTeenage = intent.getBooleanExtra("key_is_verify_or_teenage", false)
        if (!mIsVerifyOrTeenage) {
            // The transparent status bar plus this flag make the window draw the bar backgrounds,
            // while the navigation bar and window background share the resAboutBackgroundColor
            // attribute color.
            window.statusBarColor = Color.TRANSPARENT
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor = AttrResUtil.getAttrColor(this, R.attr.resAboutBackgroundColor, 0)
            window.setBackgroundDrawable(
                ColorDrawable(AttrResUtil.getAttrColor(this, R.attr.resAboutBackgroundColor, 0))
            )
            WindowStyleUtils.setBarStyle(window, DisplayUtils.getBarStyle(this))
        }
        val themeUtils = ThemeHelper.TAG
        ThemeHelper.Holder.INSTANCE.applyTheme(this)
        val isShowPanel = intent.getBooleanExtra("is_panel", false)
        if (isShowPanel) {
            window.setBackgroundDrawable(
                DrawableLoader.Impl.getDrawable(
                    this,
                    R.drawable.shape_about_search_parent_background
                )
            )
            setTheme(R.style.WebViewPanelStyle)
            val mainPanelFragment = MainPanelFragment()
            // Panel mode: the sheet cannot be cancelled or dragged, and the panel fragment
            // receives every intent extra as its arguments.
            val coui = COUIBottomSheetDialogFragment()
            coui.setCancelable(false)
            coui.setDraggable(false)
            coui.setMainPanelFragment(mainPanelFragment)
            mainPanelFragment.arguments = intent.extras
            coui.show(supportFragmentManager, "AccountWebViewFragment")
            // Converts pixels to dp by dividing by density; a 2400 x 1080 px screen at density 3.0
            // gives 800 x 360 dp, which fails the 480 width check and takes the max-height branch.
            val dp = resources.displayMetrics.density
            val height = (resources.displayMetrics.heightPixels / dp).toInt()
            val weight = (resources.displayMetrics.widthPixels / dp).toInt()
            if (height >= 800 && weight >= 480) {
                // Sheet height is the DisplayUtils screen height minus twelve times dp_49; if
                // dp_49 resolved to 100 px on a 2000 px screen, the sheet would be 2000 - 1200 =
                // 800 px.
                val height =
                    (DisplayUtils.getScreenHeight(this) - 2 * 6 * resources.getDimension(R.dimen.dp_49)).toInt()
                coui.setHeight(height)
            } else {
                coui.setIsShowInMaxHeight(true)
            }
        } else {
            setContentView(R.layout.activity_account_webview)
            // Only a fresh start adds the fragment, since after recreation the FragmentManager
            // restores it; with no extras nothing is shown.
            if (savedInstanceState == null) {
                val intent = intent
                intent?.extras?.let {
                    showNewFragment(
                        this,
                        AccountWebViewFragment(),
                        R.id.container_main,
                        it,
                        true
                    )
                }
            }
        }
        // Finishes only when the emitted value equals the string "onFinishAll"; any other value is
        // ignored.
        if (!mIsVerifyOrTeenage) {
            // 是否退出 APP
            LiveDataHub.instance.with("onFinishAll", Any::class.java)
                ?.observe(this) { isFinish ->
                    if ("onFinishAll" == isFinish) {
                        finish()
                    }
                }
        }
    }
}

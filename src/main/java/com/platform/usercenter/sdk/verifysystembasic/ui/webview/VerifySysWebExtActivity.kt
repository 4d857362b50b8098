/*
 * Shows the verification web page inside this activity, either in a bottom sheet panel or as a
 * full-screen fragment, depending on the key_is_panel extra. onCreate first fixes the orientation,
 * then builds whichever host the extra selects, passing the intent extras on as fragment
 * arguments. Finally it records the current uiMode. onConfigurationChanged compares new
 * configurations against that recorded value and finishes the activity when it differs. Activity
 * results are passed on to every attached fragment, including the children of a navigation host.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.webview

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.garberex.appcompat.grid.COUIResponsiveUtils
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.heytap.webpro.core.WebProActivity
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.tools.log.UCLogUtil
import display.ScreenSizeUtil
import drawableutil.DrawableLoader
import responsive.ResponsiveUIConfig
import tracker.ActivityTracker
import kotlin.math.min

internal class VerifySysWebExtActivity : WebProActivity() {
    /**
     * 用一个相对比较独立的变量保存ui模式信息
     */
    private var mUiMode = 0

    /**
     * 自适应配置
     */
    private var mResponsiveUIConfig: ResponsiveUIConfig? = null

    /**
     * KEY_PANEL has the same value as the "key_is_panel" literal that ApkInfoUtil.startAccountApk
     * writes, so the two must change together.
     */
    companion object {
        const val KEY_WEB_URL = "key_web_url"
        const val KEY_PANEL = "key_is_panel"
        const val KEY_BRAND = "key_brand"
        const val KEY_OPEN_SDK = "key_open_sdk"
    }

    /**
     * Does nothing when fragment is null. A null bundle leaves the fragment's existing arguments
     * in place. addToBack only selects the slide animations; the replace is put on the back stack
     * in either case.
     */
    private fun showNewFragment(fa: FragmentActivity, fragment: Fragment?, container: Int, bundle: Bundle?, addToBack: Boolean) {
        if (fragment != null) {
            if (bundle != null) {
                fragment.arguments = bundle
            }
            val manager = fa.supportFragmentManager
            val transaction = manager.beginTransaction()
            try {
                if (addToBack) {
                    transaction.setCustomAnimations(0, R.anim.verify_sys_slide_in_left, 0, R.anim.verify_sys_slide_out_right)
                }
                transaction.replace(container, fragment, null)
                transaction.addToBackStack(null)
                // Committing while allowing state loss avoids the exception a plain commit throws
                // after the state has been saved; any other failure is printed and swallowed, so
                // no fragment is shown.
                transaction.commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Fragments that are not added are skipped with a log line. For a NavHostFragment, the result
     * goes to each fragment in its child manager, because navigation destinations live there
     * rather than in the activity's manager.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragments: List<Fragment?> = getSupportFragmentManager().getFragments()
        for (f in fragments) {
            if (!f!!.isAdded) {
                //防止activity没返回fragment没有attach
                UCLogUtil.e(VerifySysBasicWebExtFragment::class.java.simpleName, "not is Add")
                continue
            }
            if (f is NavHostFragment) {
                // There is no guarantee that the primary fragment will be the only child fragment of
                // the navigation host
                val navHostFragment: Fragment = f
                for (navFragment in navHostFragment.getChildFragmentManager().getFragments()) {
                    navFragment!!.onActivityResult(requestCode, resultCode, data)
                }
            } else f!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Any uiMode change, for example switching between night and day, finishes the page instead of
     * letting it be rebuilt.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // ui模式变化时关闭页面
        val newUiMode = newConfig.uiMode
        if (newUiMode!= this.mUiMode) {
            this.mUiMode = newUiMode
            finish()
        }
    }

    /**
     * The orientation is requested before the layout is set. The responsive config is created only
     * if the field is still null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTracker.Holder.INSTANCE.track(this)
        setScreenPortraitBySmallWindow(this)
        setContentView(R.layout.verify_sys_activity_layout_webview)

        // 处理多屏适配部分
        run {
            var instance: ResponsiveUIConfig? = mResponsiveUIConfig
            if (instance == null) {
                instance = ResponsiveUIConfig.newInstance(this)
                this.mResponsiveUIConfig = instance
            }
        }
        val boolPanel: Boolean = intent.getBooleanExtra(KEY_PANEL, false)
        // The panel path makes the window background transparent so that only the sheet is
        // visible. It also makes the sheet non-cancelable and non-draggable, so back presses,
        // outside taps and drags cannot dismiss it.
        if (boolPanel) {
            window.setBackgroundDrawable(DrawableLoader.Impl.getDrawable(this, R.drawable.transparent))
            var webExtFragment = VerifySysPanelWebExtFragment()
            val sheetDialogFragment = COUIBottomSheetDialogFragment()
            sheetDialogFragment.isCancelable = false
            sheetDialogFragment.setDraggable(false)
            sheetDialogFragment.setMainPanelFragment(webExtFragment)
            // The panel fragment receives all intent extras, including key_verify_param and
            // key_messenger when launched via startAccountApk.
            webExtFragment.arguments = intent.extras
            // After recreation the fragment manager restores the sheet itself, so showing it again
            // would add a second one.
            if (savedInstanceState == null) {
                sheetDialogFragment.show(supportFragmentManager, VerifySysBasicWebExtFragment::class.java.simpleName)
            }
        } else {
            // The full-screen fragment is added only on first creation and only when the intent
            // carries extras; otherwise the container stays empty.
            setContentView(R.layout.verify_sys_activity_layout_webview)
            if (savedInstanceState == null) {
                val intent: Intent? = getIntent()
                if (intent != null) {
                    val bundle: Bundle? = intent.getExtras()
                    if (bundle != null) {
                        showNewFragment(this, VerifySysBasicWebExtFragment(), R.id.fragment_container_view, bundle, false)
                    }
                }
            }
        }
        // This is the baseline that onConfigurationChanged compares against. The !! throws if
        // resources or configuration is null.
        mUiMode = getResources()?.configuration?.uiMode!!
    }

    /**
     * 小窗场景下锁定竖屏，否则跟随用户设置
     */
    fun setScreenPortraitBySmallWindow(activity: Activity) {
        // getRealScreenSize is called twice here for the log line and once more below.
        UCLogUtil.i(VerifySysBasicWebExtFragment::class.java.simpleName, "getRealScreenSize," + "0=" + ScreenSizeUtil.getRealScreenSize(activity)[0] + ",1=" + ScreenSizeUtil.getRealScreenSize(activity)[1])
        val currentSize: IntArray = ScreenSizeUtil.getRealScreenSize(activity)
        // Taking the smaller side makes the check independent of rotation; for example, 2400x1080
        // and 1080x2400 both pass 1080.
        val isSmallWindow: Boolean = COUIResponsiveUtils.isSmallScreen(activity, min(currentSize[0], currentSize[1]))
        if (isSmallWindow) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        }
    }
}

/*
 * Abstract web fragment built on BizUwsWebExtFragment that sets up the WebView, supplies its page
 * client and reads flags from page URL query parameters. The client clears an error flag when a
 * page starts and sets it on a load error. When a page finishes without an error, it sets
 * checkBackPress from the interruptbackkey parameter. Page finishes and URL overrides both pass
 * the URL to checkSupport, which reads the dark-mode parameter. Subclasses supply the product id
 * and user agent. The class also stacks fragments, runs throttled JavaScript and pads the view for
 * the keyboard.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.base

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.UrlQuerySanitizer
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.platform.usercenter.bizuws.view.BizUwsWebExtFragment
import com.platform.usercenter.bizuws.view.BizUwsWebViewClient
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.utils.TaskbarUtils
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.os.Version
import com.platform.usercenter.uws.view.web_client.UwsWebViewClient
import webfix.WebViewMixFix

/*
 基础 web Fragment ，用于支持扩展加载uws
 */
abstract class BaseVerifySysWebExtFragment: BizUwsWebExtFragment(){

    /**
     * Query parameter name read by initInterruptBackPress; only the value "true", in any case,
     * counts.
     */
    val KEY_INTERUPT_BACK_KEY = "interruptbackkey"

    /**
     * JavaScript URL that calls window.back only when the page defines it; it passes the
     * isJSMethod check in runJSMethod.
     */
    val KEY_JS_BACK_PRESS = "javascript:if(window.back){back()}"

    private val KEY_IS_DARK_MODE_KEY = "isHTSystemDarkMode"

    /**
     * Set when a page finishes without an error, and forced to false by onReceivedError.
     */
    var checkBackPress: Boolean = false

    /**
     * Reset in onPageStarted and set in onReceivedError, so it covers only the current page load.
     */
    private var mOnReceivedError: Boolean = false

    /**
     * Time of the last accepted runJSMethod call. It starts at 0, so the first call always passes
     * the throttle.
     */
    private var mCurTimestamp: Long = 0


    private val mUwsWebViewClient: UwsWebViewClient = object : BizUwsWebViewClient(this) {
        override fun onPageFinished(webView: WebView, url: String) {
            UCLogUtil.e("onPageFinished,mOnReceivedError:$mOnReceivedError")
            checkSupport(url)
            // A page that reported an error keeps checkBackPress false, even though onPageFinished
            // still fires for it.
            if (!mOnReceivedError) {
                checkBackPress = initInterruptBackPress(url)
            }
            super.onPageFinished(webView, url)
        }

        override fun onPageStarted(webView: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(webView, url, favicon)
            // Cleared after super so that each new load starts without the previous page's error.
            mOnReceivedError = false
            UCLogUtil.e("onPageStarted,mOnReceivedError:$mOnReceivedError")
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            UCLogUtil.e("onReceivedError")
            mOnReceivedError = true
            checkBackPress = false
        }

        // Reads the dark-mode parameter before the load, and again in onPageFinished.
        override fun shouldOverrideUrlLoading(webView: WebView, url: String?): Boolean {
            UCLogUtil.e("shouldOverrideUrlLoading url")
            checkSupport(url)
            return super.shouldOverrideUrlLoading(webView, url)
        }
    }

    private fun checkSupport(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            // True only for isHTSystemDarkMode=true, ignoring case, e.g.
            // "?isHTSystemDarkMode=TRUE"; a missing parameter yields null and therefore false.
            val light = "true".equals(UrlQuerySanitizer(url).getValue(KEY_IS_DARK_MODE_KEY), ignoreCase = true)
            setForkDark(light)
        }
    }

    public abstract override fun getProductId(): String

    /**
     * Pops only when more than one entry exists; with one or none, the activity finishes instead
     * of leaving an empty container.
     */
    open fun backStack(activity: FragmentActivity) {
        if (activity.supportFragmentManager.backStackEntryCount > 1) {
            activity.supportFragmentManager.popBackStack()
        } else {
            activity.finish()
        }
    }

    /**
     * Receives the WebView's current user agent; the value returned replaces it in
     * setWebViewSettings.
     */
    abstract fun customUaString(userAgent: String?): String?

    open fun showNewFragment(activity: FragmentActivity, f: Fragment?, addViewId: Int, b: Bundle?, needAnim: Boolean) {
        // A null fragment is ignored; a null bundle keeps the fragment's existing arguments.
        if (null != f) {
            if (null != b) {
                f.arguments = b
            }
            val supportFragmentManager = activity.supportFragmentManager
            //开启事务
            val fragmentTransaction = (supportFragmentManager.beginTransaction())
            try {
                //设置fragment的切换动画
                if (needAnim) {
                    // Passing 0 leaves the enter and pop-enter transitions unanimated.
                    fragmentTransaction.setCustomAnimations(0, R.anim.verify_sys_slide_in_left, 0, R.anim.verify_sys_slide_out_right)
                }
                // The fragment is added rather than replacing the current one, and it goes on the
                // back stack so backStack can pop it. The commit allows state loss, so it does not
                // throw after the state has been saved.
                fragmentTransaction.add(addViewId, f, null)
                fragmentTransaction.addToBackStack(null)
                //提交
                fragmentTransaction.commitAllowingStateLoss()
            } catch (e: Exception) {
                // Transaction failures are printed and not rethrown.
                e.printStackTrace()
            }
        }
    }

    fun initInterruptBackPress(url: String?): Boolean {
        if (!TextUtils.isEmpty(url)) {
            try {
                // Parsing failures are logged, and the method falls through to return false.
                return "true".equals(UrlQuerySanitizer(url).getValue(KEY_INTERUPT_BACK_KEY), ignoreCase = true)
            } catch (e: Exception) {
                UCLogUtil.e(e)
            }
        }
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Skipped when the fragment is no longer attached to an activity.
        activity?.let { WebViewMixFix.fixOnConfigurationChanged(it, newConfig) }
    }

    override fun onCreateUcWebViewClient(): UwsWebViewClient {
        // Always returns the same client instance, so the error and back-press state persist
        // across page loads.
        return mUwsWebViewClient
    }

    override  fun onDestroyView() {
        super.onDestroyView()
        // Releases what TaskbarUtils.apply set up on mRootView in onViewCreated.
        TaskbarUtils.release(mRootView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fixKeyboardOcclusion(view)
        TaskbarUtils.apply(requireContext(), mRootView)
        setStyle()
    }

    private fun fixKeyboardOcclusion(view: View?) {
        view?.let {
            // The bottom margin follows the keyboard height, e.g. 800 px while it is open and 0
            // once it closes. Views whose layout params lack margins are left unchanged.
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                // 获取键盘高度
                val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
                val lp = it.layoutParams
                if (lp is ViewGroup.MarginLayoutParams) {
                    // 对 Fragment 的 View 增加底部 margin
                    lp.bottomMargin = imeInsets.bottom
                    it.layoutParams = lp
                }
                // 如果子Fragment有多个children并且需要调用
                // view的dispatchApplyWindowInset方法让其children的 OnApplyWindowInsetsListener被回调
                // 则return WindowInsetsCompat.CONSUMED.inset(insets)，不然可以直接return insets
                insets
            }
        }
    }

    override fun setWebViewSettings(settings: WebSettings?) {
        super.setWebViewSettings(settings)
        settings?.apply {
            // 是否支持 javascript层面Js的语法
            javaScriptEnabled = true
            // 是否自动加载图片
            loadsImagesAutomatically = true
            useWideViewPort = true
            //是否可访问Content Provider的资源
            allowContentAccess = false
            // 允许加载本地 html 文件/false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            loadWithOverviewMode = true
            // 缩放比例为默认
            defaultZoom = WebSettings.ZoomDensity.MEDIUM
            // 页面是否可缩放
            setSupportZoom(false)
            setSupportMultipleWindows(true)
            // The subclass decides the final user agent and may build it from the default one.
            userAgentString = customUaString(userAgentString)
            // Follows the system font scale, with 1.0 as the fallback: a scale of 1.5 gives 150.
            textZoom =
                (100 * Settings.System.getFloat(
                    context?.contentResolver,
                    Settings.System.FONT_SCALE,
                    1.0f
                )).toInt()
            allowFileAccess = false
            allowContentAccess = false
            domStorageEnabled = true
            databaseEnabled = true
            // Null when mWebView or its context is null.
            databasePath = mWebView?.context?.getDir("database", Context.MODE_PRIVATE)?.path
        }
        if (Version.hasL()) {
            // The WebView needs this to accept cookies from domains other than the page's.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true)
        }

        WebViewMixFix.fixOnUcWebView(mWebView)

        //适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and above this sets a default; checkSupport can change it later from the page
            // URL.
            setForkDark(false)
        }
    }


    fun runJSMethod(jsMethod: String) {
        // Calls within 200 ms of the last accepted one are dropped: after an accepted call at
        // t=1000, a call at 1150 is ignored and one at 1200 runs.
        if (System.currentTimeMillis() - mCurTimestamp < 200) {
            return
        }
        // Rejected calls do not update the timestamp, so they never extend the throttle window.
        if (!isAdded || !isJSMethod(jsMethod)) {
            return
        }
        mCurTimestamp = System.currentTimeMillis()
        UCLogUtil.i("run js method = $jsMethod")
        mWebView?.loadUrl(jsMethod)
    }


    private fun isJSMethod(javascript: String?): Boolean {
        // The prefix may appear anywhere in the string, not only at its start.
        return !TextUtils.isEmpty(javascript) && javascript!!.contains("javascript:")
    }

    private fun setStyle(){
        val color = R.color.ac_panel_global_bg
        val isPanel = arguments?.getBoolean("key_is_panel", false)?:false

        // Returns early once the fragment is detached, before any color is resolved.
        val context = context ?: return
        val cardBackground = ContextCompat.getColor(context, color)
        mColorAppBarLayout?.setBackgroundColor(cardBackground)
        if (isAdded){
            // Gives the navigation bar the same panel background as the app bar.
            requireActivity().window.navigationBarColor = (cardBackground)
        }
    }

}

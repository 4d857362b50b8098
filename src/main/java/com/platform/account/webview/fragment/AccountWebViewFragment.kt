/*
 * Shows an account web page in a fragment, either full screen or inside a panel, and connects it
 * to the native toolbar, back handling and result delivery. onCreate reads the arguments from
 * newInstance. onCreateView builds the views and WebView settings. onViewCreated then attaches the
 * observers and keyboard helper and starts the first load, and the WebView stays hidden until a
 * page finishes. Web client callbacks drive the loading and error view and error reporting, while
 * JS API methods let the page restyle the toolbar, configure back behaviour, open more pages and
 * finish with a result. System back, the toolbar icon, the home option and the back menu item all
 * lead into checkWebViewBack, which chooses between the page's prevExit function, browser history,
 * or popping the back stack or finishing after sending RESULT_CANCELED.
 */
package com.platform.account.webview.fragment

import observer.ClientTitleObserver
import observer.CoreObserver
import appinfo.AppDeviceInfo
import util.KeyBoardListener
import util.KeyBoardReSizeUtil
import util.Logger
import util.MagicWindowUtil
import util.ScreenUtil
import util.StatusBarUtil
import com.platform.usercenter.common.util.AcSystemPropertyUtils as SystemPropUtil
import util.TraceIdManager
import util.WebUtil
import util.ImmerseUtil
import webview.AccountPanelWebView
import webview.AccountWebView
import com.heytap.webpro.core.WebProChromeClient as ChromeClient
import com.heytap.webpro.core.WebProViewClient as WebClient
import appconfig.AppConfigHolder as AppSdk
import device.DeviceTypeCache
import binding.ActivityBinding
import annotation.JsApiMethod
import listener.BackIconClickListener
import listener.CloseIconClickListener
import marker.ApiMarker
import helper.WebViewHelper
import bundleutil.BundleUtil
import androidx.activity.OnBackPressedCallback
import attrutil.AttrResUtil
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.platform.usercenter.uws.util.UwsUaBuilder
import com.heytap.webpro.jsapi.JsApiCallback
import com.heytap.webpro.jsapi.JsApiRequest
import com.platform.account.webview.R
import com.platform.account.webview.activity.AccountWebViewActivity
import com.platform.account.webview.api.IWebLogCallback
import com.platform.account.webview.api.WebViewManager
import com.platform.account.webview.api.WebViewResultReceiver
import com.platform.account.webview.api.config.WebViewConfig
import com.platform.account.webview.event.JSSetClientTitleEvent
import com.platform.account.webview.util.AccountLogLevel
import com.platform.account.webview.widget.NetStatusErrorView
import com.garberex.appcompat.panel.COUIPanelMultiWindowUtils
import com.google.android.material.appbar.AppBarLayout
import com.heytap.webpro.core.WebProFragment
import com.heytap.webpro.core.WebProChromeClient
import com.heytap.webpro.core.WebProViewClient
import com.heytap.webpro.core.WebProViewHolder
import com.heytap.webpro.jsapi.JsApiResponse
import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.net.UrlQuerySanitizer
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import android.provider.Settings
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

@ActivityBinding(activity = AccountWebViewActivity::class)
@ApiMarker
class AccountWebViewFragment : WebProFragment() {
    companion object {
        /**
         * Keys read in dealParam. newInstance never writes them, so a fragment built by it gets
         * the defaults: not translucent, toolbar type 2, no status bar padding and back allowed.
         */
        private const val EXTRA_TRANSLUCENT_KEY = "translucent_key"
        private const val EXTRA_CAN_GO_BACK: String = "can_go_back"
        private const val EXTRA_TOOLBAR_TYPE = "toolbar_type"
        private const val EXTRA_NEED_STATUS_BAR = "need_status_bar"
        /**
         * Query parameter names looked up in the page URL by dealUrlParam and setToolBarTitle.
         */
        private const val KEY_TOOLBAR_TYPE = "toolbarType"
        private const val KEY_CAN_GO_BACK = "canGoBack"
        private const val KEY_HT_TITLE = "htTitle"

        const val TAG = "AccountWebViewFragment"

        /**
         * The string keys here must match those read back in dealParam and onAttach. The receiver
         * may be null, as openNewWebViewFragment passes for nested pages; backAction and
         * onJsFinish then send nothing.
         */
        fun newInstance(
            url: String,
            isPanel: Boolean,
            isVerifyOrTeenage: Boolean,
            traceId: String,
            resultReceiver: WebViewResultReceiver?
        ): AccountWebViewFragment {
            val fragment = AccountWebViewFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putBoolean("is_panel", isPanel)
            bundle.putBoolean("key_is_verify_or_teenage", isVerifyOrTeenage)
            bundle.putString("key_trace_id", traceId)
            bundle.putParcelable("key_result_receiver", resultReceiver)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 透明状态栏
     */
    private var mIsTranslucent = false

    /**
     * 是否需要为状态栏留出顶部间距
     */
    private var mIsNeedStatusBar = false

    private var mColorAppBarLayout: AppBarLayout? = null

    /**
     * [Toolbar]
     */
    private var mToolbar: Toolbar? = null

    /**
     * [Toolbar] 分割线
     */
    private var mToolbarDivider: View? = null

    /**
     * 根布局
     */
    private var mRootView: View? = null

    /**
     * WebView，主要内容。
     */
    private var mWebView: AccountWebView? = null

    /**
     * 容器布局。
     */
    private var mContentLayout: ViewGroup? = null

    private var mErrorView: NetStatusErrorView? = null

    /**
     * Params
     */
    private var mUrl: String = ""
    private var mUrlHtTitle: String? = ""
    private var mCanGoBack: Boolean = true
    /**
     * Starts at 2, may be set from the arguments, and is then overridden by a toolbarType query
     * value of 1, 2 or 3 in the URL.
     */
    private var mToolBarType: Int = 2
    /**
     * 是否根据webview的goback属性决定是否返回true:会false：不会
     */
    private var mEnableBrowserBack: Boolean = false
    /**
     * Panel mode uses AccountPanelWebView, the parent fragment's child manager for navigation, and
     * a fixed height set by setWebViewHeight.
     */
    private var mIsPanel: Boolean = false
    /**
     * When true, back presses go to the page's prevExit function instead of navigating. It is set
     * by setPageConfig and cleared when a resource fails to load.
     */
    private var mIsInterceptBack: Boolean = false

    /**
     * Receives RESULT_CANCELED when the user backs out and RESULT_OK with the page's finish
     * payload.
     */
    @JvmField
    var mResultReceiver: ResultReceiver? = null

    /**
     * True while the fragment is hidden. setClientTitle stores title events instead of applying
     * them while it is set.
     */
    private var isFragmentHide = false

    /**
     * Light-status-bar state captured when the fragment is hidden and restored when it is shown
     * again.
     */
    private var isStatusBarTextColorLight: Boolean = false

    /**
     * Created in onViewCreated and told by the web client about each loaded or overridden URL.
     */
    private var mCoreObserver: CoreObserver? = null

    /**
     * Holds the toolbar views and applies or stores title events. It is rebuilt with each view and
     * dropped in onDestroyView.
     */
    private var mClientTitleObserver: ClientTitleObserver? = null

    /**
     * Keyboard resize helper whose global layout listener is added in onViewCreated and removed in
     * onDestroy.
     */
    private var mKeyBoardReSizeUtil: KeyBoardReSizeUtil? = null

    /**
     * Set by the error callbacks and reset at each page start. Within this class it is only read
     * for logging.
     */
    private var mOnReceivedError: Boolean = false

    /**
     * Switches finish handling and page opening to the in-activity fragment flow (onJsFinish,
     * onOpenWebView). In panel mode it also pulls the root up by nx_ua_web.
     */
    private var mIsVerifyOrTeenage: Boolean = false

    /**
     * 主要用于panel计算高度。
     */
    private var panelMaxHeight: Int = 0

    /**
     * Menu items found in initMenu and later changed by setClientTitle events.
     */
    private var mMenu: Menu? = null
    private var mMenuItemBack: MenuItem? = null
    private var mMenuItemNext: MenuItem? = null

    /**
     * 内容视图，面板模式下使用 [AccountPanelWebView]
     */
    private fun getContentView(): AccountWebView {
        // The panel branch returns the view without layout params; onCreateView adds either kind
        // with MATCH_PARENT params anyway. invokeSetWebViewHeight casts mWebView to
        // AccountPanelWebView and relies on this branch being taken in panel mode.
        if (mIsPanel) {
            return AccountPanelWebView(requireActivity())
        } else {
            val webView = AccountWebView(activity)
            webView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            return webView
        }
    }

    private fun getLayoutRes() = R.layout.fragment_account_webview

    fun checkWebViewBack() {
        Logger.debug(
            TAG, "mIsInterceptBack: $mIsInterceptBack, mEnableBrowserBack: $mEnableBrowserBack"
        )
        // Decision order: a page that asked to intercept gets prevExit and nothing happens
        // natively. Otherwise, with browser back enabled and history available, the WebView goes
        // back one entry. Otherwise backAction reports cancel and pops or finishes.
        if (mIsInterceptBack) {
            callJsFunction("prevExit", null)
        } else if (mEnableBrowserBack && mWebView != null && mWebView!!.canGoBack()) {
            mWebView?.goBack()
        } else {
            backAction()
        }
    }

    override fun getProductId(): String {
        return AppSdk.config.businessId
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val traceId: String?
        val args = arguments
        traceId = args?.getString("key_trace_id", "") ?: ""

        val webViewActivity = activity
        if (webViewActivity != null) {
            // Trace ids are keyed by the activity's identity hash. The first fragment attached to
            // an activity stores its id, and later fragments in the same activity, such as nested
            // pages, leave that stored id unchanged.
            val activityHashCode = System.identityHashCode(webViewActivity)
            Logger.debug(
                "TraceIdManager",
                "attachTraceId, traceId = $traceId, hashCode = $activityHashCode"
            )
            if (!TraceIdManager.traceIds.containsKey(activityHashCode)) {
                TraceIdManager.traceIds[activityHashCode] = traceId
            } else {
                Logger.debug(
                    "TraceIdManager", "attachTraceId, webViewActivity already has traceId"
                )
            }
        } else {
            Logger.warn("TraceIdManager", "attachTraceId, webViewActivity is null")
        }

        // The callback is registered with this fragment as lifecycle owner, so it is active only
        // while the fragment is started and is removed when the fragment is destroyed. The most
        // recently added enabled callback is asked first, so a newer stacked fragment handles back
        // before older ones.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                checkWebViewBack()
            }
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The restore branch needs the fragment to be both shown and resumed. A show while not
        // resumed falls into the else branch and is treated like a hide, re-capturing the current
        // status bar flag.
        if (!hidden && isResumed) {
            isFragmentHide = false
            StatusBarUtil.setLightStatusBar(
                requireActivity().window, isStatusBarTextColorLight
            )
            val observer = mClientTitleObserver
            if (observer != null) {
                val toolbar = mToolbar
                val observerFragment = observer.fragment
                // 重新显示时应用隐藏期间暂存的标题事件
                if (observerFragment != null && observerFragment.activity != null
                    && toolbar != null && observer.pendingEvent != null
                ) {
                    observer.applyEvent(
                        observer.fragment.activity as AppCompatActivity, observer.pendingEvent
                    )
                    observer.pendingEvent = null
                }
            }
        } else {
            isFragmentHide = true
            // Records whether the status bar currently has the light flag set, so the shown branch
            // above can put it back.
            isStatusBarTextColorLight = (requireActivity().window.decorView.systemUiVisibility
                    and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // While the error view is visible, any configuration change reloads the entry URL.
        if (View.VISIBLE == mErrorView?.visibility) {
            reLoad()
        }
        activity?.let {
            WebViewHelper.onConfigurationChanged(it, newConfig)
        }
        // Panel height and colors depend on screen size and UI mode, so both are recomputed after
        // every configuration change.
        setWebViewHeight()
        fixColorOnUiModeChange()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run here, before onCreateView reads mIsPanel, mToolBarType and mIsNeedStatusBar.
        dealParam()
    }

    override fun onCreateView(
        container: ViewGroup?, savedInstanceState: Bundle?, holder: WebProViewHolder
    ) {
        val layoutId: Int = getLayoutRes()
        // The layout is inflated without a parent and later handed to WebProViewHolder as the
        // root. initLayoutType looks up views in mRootView, so it runs right after inflation.
        mRootView = LayoutInflater.from(activity).inflate(layoutId, null)
        this.initLayoutType()
        this.mContentLayout = mRootView?.findViewById(R.id.content_layout)
        this.mErrorView = mRootView?.findViewById(R.id.error_view)
        this.mErrorView?.setOnClickListener { onRetryClick(it) }
        val contentView = getContentView()
        // If content_layout is missing, mWebView stays null and the early return leaves the holder
        // unset.
        if (null != this.mContentLayout) {
            val lp = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            this.mContentLayout?.addView(contentView, lp)
            this.mWebView = contentView
        }
        if (null == this.mWebView) {
            Logger.warn(TAG,
                "WebView is null, please provide a WebView in method getContentView,if in xml,webview's id must be webView")
            return
        }
        holder.rootView = mRootView!!
        holder.webView = this.mWebView!!
        holder.frameLayout = FrameLayout(requireActivity())
        // mWebView is non-null here, which setWebViewSettings depends on. On a first creation
        // mCoreObserver is still null, so its setup call there is skipped and onViewCreated does
        // it instead.
        this.setWebViewSettings(this.mWebView?.settings)
        if (this.mIsPanel) {
            if (mIsVerifyOrTeenage) {
                // Negative top padding pulls the whole panel content up by nx_ua_web for verify
                // and teenage pages.
                this.mRootView?.setPadding(
                    0, -resources.getDimension(R.dimen.nx_ua_web).toInt(), 0, 0
                )
            } else {
                this.mErrorView?.setBackgroundColor(
                    resources.getColor(R.color.coui_panel_background)
                )
            }
            if (this.mColorAppBarLayout != null) {
                this.mColorAppBarLayout!!.setBackgroundColor(
                    resources.getColor(R.color.coui_panel_background)
                )
            }
        } else {
            if (this.mColorAppBarLayout != null) {
                this.mColorAppBarLayout!!.setBackgroundColor(
                    resources.getColor(R.color.vip_account_bg)
                )
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released together with the view; onCreateView and onViewCreated rebuild both if the view
        // is created again.
        mWebView = null
        mClientTitleObserver = null
    }

    override fun onDestroy() {
        super.onDestroy()
        val util = this.mKeyBoardReSizeUtil
        if (util != null) {
            // Removes the layout listener added in onViewCreated, so the activity's content view
            // no longer calls into this fragment.
            util.contentView.viewTreeObserver.removeOnGlobalLayoutListener(util.listener)
        }
    }

    /**
     * webView相关事件
     */
    override fun onCreateWebChromeClient(): WebProChromeClient {
        return object : ChromeClient(this) {
            override fun onReceivedTitle(view: WebView, title: String?) {
                super.onReceivedTitle(view, title)
                val url = view.url
                if (!TextUtils.isEmpty(url)) {
                    // Titles are ignored for about:blank pages, for empty titles, for the literal
                    // text null, and for titles that are network URLs themselves.
                    if (url!!.contains("about:blank")) return
                    if (!TextUtils.isEmpty(title) && "null" != title && !URLUtil.isNetworkUrl(title)) {
                        setToolBarTitle(url, title!!)
                    }
                }
            }
        }
    }

    override fun onCreateWebViewClient(): WebProViewClient {
        return object : WebClient(this) {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Each navigation shows the loading state and clears the error flag, so errors are
                // tracked per page.
                mErrorView?.showLoading()
                mOnReceivedError = false
                Logger.warn(TAG, "onPageStarted, mOnReceivedError=$mOnReceivedError")
            }

            override fun onPageFinished(webView: WebView, url: String) {
                val fragment = this@AccountWebViewFragment
                Logger.warn(TAG, "onPageFinished, mOnReceivedError=${fragment.mOnReceivedError}")
                // CoreObserver gets the finished URL before the base class handles the finish.
                mCoreObserver?.onUrlLoaded(webView, url)
                super.onPageFinished(webView, url)
                // Reveals the WebView hidden in onViewCreated. The error view is switched to its
                // finished state only while finishTag is unset, and onDomLoadFinish may already
                // have done that.
                fragment.mWebView?.visibility = View.VISIBLE
                if (fragment.mErrorView != null && !fragment.mErrorView!!.finishTag) {
                    fragment.mErrorView!!.updateStatus(true, -0x1)
                }
                fragment.mContentLayout?.visibility = View.VISIBLE
            }

            override fun onReceivedError(
                webView: WebView, errorCode: Int, description: String, failingUrl: String
            ) {
                super.onReceivedError(webView, errorCode, description, failingUrl)
                // Both listed codes stop loading first; every code ends with the error view in
                // status 3.
                if (errorCode == -0x8 || errorCode == -0x2) {
                    webView.stopLoading()
                }
                if (errorCode == -0x8) {
                    if (mErrorView != null) {
                        mErrorView!!.updateStatus(false, 3)
                    }
                } else {
                    if (mErrorView != null) {
                        mErrorView!!.updateStatus(false, 3)
                    }
                }
            }

            override fun onReceivedError(
                view: WebView, request: WebResourceRequest, error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                Logger.warn(
                    TAG,
                    "onReceivedError, url=" + request.url +
                            ", description=" + error.description +
                            ", errorCode=" + error.errorCode
                )
                addErrorLog("onReceivedError",
                    "url=" + request.url + ", description=" + error.description + ", errorCode=" + error.errorCode,
                    needAddLog(request.url.toString(), request.requestHeaders))
                // Marks the failure and clears back interception, so a later back press goes to
                // history or backAction rather than to a prevExit function the failed page may not
                // define.
                mOnReceivedError = true
                mIsInterceptBack = false
            }

            override fun onReceivedHttpError(
                view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                mOnReceivedError = true
                Logger.warn(
                    TAG,
                    "onReceivedHttpError, url=" + request.url +
                            ", reason=" + errorResponse.reasonPhrase +
                            ", statusCode=" + errorResponse.statusCode
                )
                addErrorLog("onReceivedHttpError",
                    "url=" + request.url + ", reason=" + errorResponse.reasonPhrase + ", statusCode=" + errorResponse.statusCode,
                    needAddLog(request.url.toString(), request.requestHeaders))
            }

            override fun onReceivedSslError(
                view: WebView, handler: SslErrorHandler, error: SslError
            ) {
                super.onReceivedSslError(view, handler, error)
                Logger.warn(TAG, "onReceivedSslError, error=$error")
                // SSL errors are always sent to the web log callback, without the needAddLog
                // filter.
                addErrorLog("onReceivedSslError", error.toString(), true)
                view.stopLoading()
                // 将证书错误类型映射为错误页的状态码
                var errorCode: Int
                // The primary error is mapped to an error view status: 4 stays 4, 3 becomes 2, and
                // every other value becomes 3.
                when (error.primaryError) {
                    4 -> errorCode = 4
                    3 -> errorCode = 2
                    else -> errorCode = 3
                }
                if (mErrorView != null) {
                    mErrorView!!.updateStatus(false, errorCode)
                }
            }

            override fun shouldOverrideUrlLoading(webView: WebView, url: String?): Boolean {
                Logger.warn(TAG, "shouldOverrideUrlLoading")
                // Reports the URL to CoreObserver, then lets the base client decide whether to
                // override loading.
                mCoreObserver?.onUrlLoaded(webView, url)
                return super.shouldOverrideUrlLoading(webView, url)
            }
        }
    }

    private fun dealParam() {
        val args = requireArguments()
        mIsTranslucent = args.getBoolean(EXTRA_TRANSLUCENT_KEY, false)
        mToolBarType = args.getInt(EXTRA_TOOLBAR_TYPE, 2)
        mIsNeedStatusBar = args.getBoolean(EXTRA_NEED_STATUS_BAR, false)
        // dealUrlParam runs after the arguments are read, so query values win. For example, if the
        // arguments give toolbar type 3 and the URL has toolbarType=1, mToolBarType ends at 1.
        dealUrlParam(args.getString("url"))
        mIsPanel = args.getBoolean("is_panel", false)
        // Arguments can only turn back off; they can never re-enable it once the URL's
        // canGoBack=false disabled it.
        if (mCanGoBack) {
            mCanGoBack = args.getBoolean(EXTRA_CAN_GO_BACK, true)
        }
        // mUrl is the entry URL. reLoad and onViewCreated load this URL, not whatever page is
        // currently shown.
        mUrl = args.getString("url", "")
        mIsVerifyOrTeenage = args.getBoolean("key_is_verify_or_teenage", false)
        mResultReceiver = args.getParcelable("key_result_receiver")
    }

    private fun dealUrlParam(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            var urlQuerySanitizer: UrlQuerySanitizer? = null
            if (!TextUtils.isEmpty(url)) {
                urlQuerySanitizer = UrlQuerySanitizer(url)
            }
            mUrlHtTitle = if (urlQuerySanitizer != null) urlQuerySanitizer.getValue(KEY_HT_TITLE) else ""
            // Only the exact value false, in any case, disables back; a missing parameter or any
            // other value enables it. For example, canGoBack=FALSE gives false and canGoBack=0
            // gives true.
            mCanGoBack = !"false".equals(
                urlQuerySanitizer?.getValue(KEY_CAN_GO_BACK) ?: "", ignoreCase = true
            )
            val toolbarType = urlQuerySanitizer?.getValue(KEY_TOOLBAR_TYPE) ?: ""
            // Values other than 1, 2 or 3 leave mToolBarType unchanged.
            when {
                "1".equals(toolbarType, ignoreCase = true) -> {
                    mToolBarType = 1
                }
                "2".equals(toolbarType, ignoreCase = true) -> {
                    mToolBarType = 2
                }
                "3".equals(toolbarType, ignoreCase = true) -> {
                    mToolBarType = 3
                }
            }
        }
    }

    private fun fixColorOnUiModeChange() {
        // Re-reads colors from resources, which follow the new UI mode, and applies them to the
        // app bar (panel or normal background) and then the navigation bar. It returns before
        // touching the navigation bar when no activity is attached.
        if (this.mIsPanel) {
            this.mColorAppBarLayout?.setBackgroundColor(
                resources.getColor(R.color.coui_panel_background)
            )
        } else {
            this.mColorAppBarLayout?.setBackgroundColor(
                resources.getColor(R.color.vip_account_bg)
            )
        }
        val window = activity?.window ?: return
        window.navigationBarColor = resources.getColor(R.color.vip_title_bg)
    }

    private fun onRetryClick(view: View) {
        reLoad()
    }

    private fun initLayoutType() {
        this.mColorAppBarLayout = mRootView?.findViewById(R.id.color_app_bar_layout)

        this.mToolbar = mRootView?.findViewById(R.id.toolbar)

        this.mToolbarDivider = mRootView?.findViewById(R.id.toolbar_divider)
        // The title starts blank and is filled in later by onReceivedTitle or setClientTitle.
        this.mToolbar?.title = ""
        this.mToolbar?.setNavigationIcon(R.drawable.account_webview_titlr_icon)
        // When mIsNeedStatusBar is set, the app bar is padded at the top by the status bar height.
        if (mIsNeedStatusBar) {
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(activity)
            this.mColorAppBarLayout?.setPadding(0, statusBarHeight, 0, 0)
        }
        initMenu()
    }

    private fun initMenu() {
        mToolbar?.inflateMenu(R.menu.account_menu_webview_menu)
        mMenu = mToolbar?.menu
        mMenuItemBack = mMenu?.findItem(R.id.action_back)
        mMenuItemNext = mMenu?.findItem(R.id.action_next)
        // The navigation icon leads to checkWebViewBack and the menu to handleMenuItemClick. A
        // setClientTitle event may later replace the navigation listener.
        mToolbar?.setNavigationOnClickListener { handleNavigationClick(it) }
        mToolbar?.setOnMenuItemClickListener { item -> handleMenuItemClick(item) }
    }

    private fun addErrorLog(method: String, log: String, needLog: Boolean = true) {
        val webLogCallback: IWebLogCallback? = AppSdk.config.webLogCallback
        if (null != webLogCallback) {
            if (needLog) {
                val method1 = "method: $method, log: $log"
                // The report uses the activity's trace id and the same current time for start and
                // end. The final argument is false here.
                webLogCallback.addWebLog(
                    TraceIdManager.getTraceId(activity),
                    method1,
                    System.currentTimeMillis(),
                    System.currentTimeMillis(),
                    false
                )
            } else {
                // With needLog false the report is dropped and only a local warning is written.
                Logger.warn(TAG, "needAddLog is false")
            }
        } else {
            Logger.warn(TAG, "webLogCallback is null")
        }
    }

    private fun backAction() {
        Logger.debug(TAG, "backAction")
        this.activity?.let {
            // Cancel is reported before navigating; if no activity is attached, neither happens.
            mResultReceiver?.send(Activity.RESULT_CANCELED, Bundle())
            backStack(it)
        }
    }

    private fun backStack(activity: FragmentActivity) {
        val fragmentManager: FragmentManager?
        if (mIsPanel) {
            // In panel mode the parent's child manager is used. Without a parent fragment the
            // manager is null and nothing happens.
            fragmentManager = this.parentFragment?.childFragmentManager
        } else {
            fragmentManager = activity.supportFragmentManager
        }
        if (fragmentManager != null) {
            // 回退栈中还有页面时出栈，否则结束页面
            if (fragmentManager.backStackEntryCount > 1) {
                fragmentManager.popBackStack()
            } else {
                activity.finish()
            }
        }
    }



    private fun customUaString(userAgent: String): String {
        val isCtsOrSdk: Boolean = AppSdk.config.isOpenSdk
        val id = AppSdk.config.brand
        val regionId: String = AppSdk.config.regionCode
        var brand: String = WebUtil.DEFAULT_BRAND
        val activity = requireActivity()

        // Starts from the WebView's default user agent and appends key and value markers to it.
        val builder = UwsUaBuilder
            .with(requireActivity(), userAgent)
            .appendCommon()

        // Open SDK builds mark isThird=1 and use the configured brand when it is set, else
        // WebUtil.DEFAULT_BRAND. Other builds mark isThird=0 and take the brand from
        // AppDeviceInfo.
        if (isCtsOrSdk) {
            builder.append("isThird", "1")
            if (!TextUtils.isEmpty(id)) {
                brand = id
            }
            builder.appendBrand(brand)
        } else {
            builder.append("isThird", "0")

            val brand = when {
                DeviceTypeCache.isTablet -> {
                    AppDeviceInfo.getBrand("")
                }

                DeviceTypeCache.isFoldable -> {
                    AppDeviceInfo.getBrand("")
                }

                else -> {
                    AppDeviceInfo.getBrand("")
                }
            }
            builder.appendBrand(brand)
        }

        builder.append("hardwareType", getDeviceType(activity))
        builder.append("isMagicWindow", getModeMagicType(activity))
        builder.append("isTalkBackState", getTalkBackState(activity))

        builder.appendJsBridge("2")
        builder.appendClientType("UserCenter")
        builder.appendVersionName(getApkVersionName(activity))
        builder.appendWebFitVersion("1")
        builder.appendSwitchHost("1")
        builder.appendEncrypt("1")


        // On API 30 and later, the theme's status bar background and primary title colors are
        // added as hex strings, each read with transparent as the fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val background = intArrayOf(R.attr.uaSupportStatusBarBack)
            var a = requireActivity().theme.obtainStyledAttributes(background)
            val back: Int = a.getColor(0, Color.TRANSPARENT)
            a.recycle()
            var backStr = WebUtil.colorToHex(back)

            val text = intArrayOf(R.attr.uaPrimaryTitleColor)
            a = requireActivity().theme.obtainStyledAttributes(text)
            val textC = a.getColor(0, Color.TRANSPARENT)
            a.recycle()
            var textCS = WebUtil.colorToHex(textC)
            builder.appendColor(backStr, textCS)
        }
        // isPanel, regionCode and the business name are appended last, just before the string is
        // built.
        return builder.append("isPanel", if (mIsPanel) "1" else "0")
            .append("regionCode", regionId)
            .appendBusiness("account")
            .buildString()
    }

    /**
     * 获取设备类型：平板、手表、手机等，结果会被缓存
     */
    private fun getDeviceType(context: Context): String =
        if (!TextUtils.isEmpty(DeviceTypeCache.deviceType)) {
            DeviceTypeCache.deviceType
        } else {
            // Checks run in this order: watch feature, TV UI mode, PC feature, tablet in
            // ro.build.characteristics, then the fold feature through reflection. The first branch
            // that matches stores its value in DeviceTypeCache, which is returned.
            val packageManager = context.packageManager
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)) {
                DeviceTypeCache.deviceType = "Watch"
            } else {
                val uiModeManager = context
                    .getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                // A failure reading currentModeType is logged and turned into -1, which matches no
                // mode, so the later checks still run.
                val uiModeType = try {
                    uiModeManager.currentModeType
                } catch (e: Exception) {
                    Logger.warn("UCDeviceTypeFactory", e.message)
                    -1
                }

                if (uiModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                    DeviceTypeCache.deviceType = ""
                } else if (packageManager.hasSystemFeature(PackageManager.FEATURE_PC)) {
                    DeviceTypeCache.deviceType = ""
                } else {
                    val characteristics = SystemPropUtil.get("ro.build.characteristics", "")
                    if (characteristics != null && characteristics.isNotEmpty() && characteristics.contains("tablet")) {
                        DeviceTypeCache.deviceType = ""
                    } else { // check fold screen
                        // Looks up the vendor feature manager's getInstance and hasFeature methods
                        // by reflection. Any failure, such as the class being absent, counts as
                        // not foldable and gives Mobile.
                        val isFoldScreen = try {
                            val classType = Class.forName("com.oplus.content.OplusFeatureConfigManager")
                            val getDefaultFcm = classType.getMethod("getInstance")
                            getDefaultFcm.isAccessible = true
                            val foldableFeature = classType
                                .getMethod("hasFeature", String::class.java)
                            foldableFeature.isAccessible = true
                            foldableFeature.invoke(classType.cast(getDefaultFcm.invoke(classType)), "oplus.hardware.type.fold") as Boolean
                        } catch (e: Exception) {
                            Logger.warn("UCDeviceTypeFactory", e.message)
                            false
                        }
                        DeviceTypeCache.deviceType = if (isFoldScreen) "foldPhone" else "Mobile"
                    }
                }
            }
            DeviceTypeCache.deviceType
        }

    /**
     * 判断是否为魔窗模式
     *
     * @return "1"表示开启了魔窗模式，否则"0"
     */
    private fun getModeMagicType(activity: Context): String {
        // MagicWindowUtil is asked first. Only when it says no is the configuration's string form
        // searched for the magic-window marker.
        val isMagicWindow: Boolean =
            if (!MagicWindowUtil.isMagicWindow(activity)) {
                activity.resources.configuration.toString().contains("oplus-magic-windows")
            } else {
                true
            }
        return if (isMagicWindow) "1" else "0"
    }

    /**
     * @return 当前的适老化中talkback状态(0 无talkback  1 有talkback)
     */
    private fun getTalkBackState(activity: Activity): String {
        var result = 0
        // TalkBack counts only when accessibility is enabled globally and an enabled
        // spoken-feedback service matches both the TalkBack package and its service class; the
        // loop stops at the first match.
        if (Settings.Secure.getInt(
                activity.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 0
            ) == 1
        ) {
            val accessibilityManager = activity
                .getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            val enabledServiceList = accessibilityManager
                .getEnabledAccessibilityServiceList(
                    AccessibilityServiceInfo.FEEDBACK_SPOKEN
                )
            if (enabledServiceList.isEmpty()) {
                Logger.debug(
                    "UCDeviceInfoUtil",
                    "getTalkBackState getTalkBackState accessibilityServices isEmpty"
                )
            } else {
                for (index in enabledServiceList.indices) {
                    val enabledService = enabledServiceList[index]
                    if ("com.google.android.marvin.talkback" == enabledService.resolveInfo.serviceInfo.packageName
                        && "com.google.android.marvin.talkback.TalkBackService" == enabledService.resolveInfo.serviceInfo.name
                    ) {
                        result = 1
                        break
                    }
                }
            }
        }
        return "$result"
    }

    /**
     * 版本名_提交号_日期，结果会被缓存
     */
    private fun getApkVersionName(context: Context): String {
        // Returns the cached value when it is set. Otherwise it builds versionName_commit_date
        // from the metadata; for example, version 1.2.0, commit abc and date value d1 give
        // 1.2.0_abc_d1. If the metadata or either key is missing, the exception is logged, the
        // cache stays unset so the next call retries, and the part built so far is returned.
        if (!TextUtils.isEmpty(AppDeviceInfo.versionNameCache)) {
            return AppDeviceInfo.versionNameCache
        }
        val packageManager = context.packageManager
        val builder = StringBuilder()
        try {
            val metaData = packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            ).metaData
            builder.append(AppDeviceInfo.getVersionName(context))
            builder.append("_")
            builder.append(metaData!!.get("versionCommit")!!.toString())
            builder.append("_")
            builder.append(metaData.get("versionDate")!!.toString())
            AppDeviceInfo.versionNameCache = builder.toString()
        } catch (e: Exception) {
            Logger.warn("ApkInfoHelper", e.message)
        }
        return builder.toString()
    }

    private fun setToolBarTitle(url: String, title: String) {
        try {
            val hostName = URL(url).host
            val hostPath = URL(url).path
            // A title containing both the URL's host and its path is treated as the raw address
            // and skipped. For example, for host h and path /p, a title of h/p is skipped.
            if (title.contains(hostName) && title.contains(hostPath)) {
                return
            }
        } catch (e: MalformedURLException) {
            // A malformed URL is only logged; the title is still considered below.
            Logger.warn(TAG, "onReceivedTitle url parse failed! ${e.message}")
        }
        val urlQuerySanitizer: UrlQuerySanitizer? =
            if (!TextUtils.isEmpty(url)) UrlQuerySanitizer(url) else null
        val htTitle = urlQuerySanitizer?.getValue(KEY_HT_TITLE) ?: ""
        // A page opened with an htTitle parameter keeps that title. Otherwise the page title is
        // parsed as HTML, so entities show as text.
        if (TextUtils.isEmpty(htTitle)) {
            mToolbar?.title = Html.fromHtml(title)
        }
    }

    private fun needAddLog(
        url: String, requestHeaders: Map<String, String>
    ): Boolean {
        if (!url.endsWith("", ignoreCase = true)
            && !url.endsWith("css", ignoreCase = true)
            && !url.endsWith("json", ignoreCase = true)
        ) {
            val accept = requestHeaders["Accept"]
            return accept != null && accept.contains("html")
        }
        return true
    }

    /**
     * Reloads the entry URL, not the page currently shown. An empty mUrl does nothing.
     */
    private fun reLoad() {
        if (!TextUtils.isEmpty(this.mUrl)) {
            this.mWebView?.loadUrl(this.mUrl)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView: WebView? = this.mWebView
        // The observer is tied to the fragment lifecycle and, on API 29 and later, set up for the
        // WebView before mCoreObserver is published for the web client callbacks.
        val fragmentObserver = CoreObserver()
        this.lifecycle.addObserver(fragmentObserver)
        webView?.let {
            CookieManager.getInstance().setAcceptCookie(true)
            CookieManager.getInstance().setAcceptThirdPartyCookies(it, true)
            WebViewHelper.configure(it)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                fragmentObserver.setup(it, false)
            }
        }
        this.mCoreObserver = fragmentObserver
        // The title observer is built from views found in onCreateView, so this has to run after
        // it.
        val builder = ClientTitleObserver.Builder().apply {
            fragment = this@AccountWebViewFragment
            canGoBack = mCanGoBack
            appBarLayout = mColorAppBarLayout
            contentLayout = mContentLayout
            isPanel = mIsPanel
            toolbar = mToolbar
            toolbarDivider = mToolbarDivider
            toolbarType = mToolBarType
            htTitle = mUrlHtTitle
            this.webView = this@AccountWebViewFragment.mWebView
            pendingEvent = object {}
        }
        mClientTitleObserver = ClientTitleObserver(builder)
        val currentActivity = activity
        // The keyboard helper watches the first child of the activity's content frame and holds
        // the activity weakly. Its listener is removed in onDestroy.
        val util = KeyBoardReSizeUtil()
        val listener = KeyBoardListener(util, 0)
        util.listener = listener
        val activityRef = WeakReference(currentActivity)
        util.activityRef = activityRef
        mKeyBoardReSizeUtil = util
        if (activityRef.get() != null) {
            val content: FrameLayout =
                (activityRef.get() as Activity).findViewById(android.R.id.content)
            util.contentView = content.getChildAt(0)
            util.contentView.viewTreeObserver.addOnGlobalLayoutListener(listener)
            util.layoutParams = util.contentView.layoutParams as FrameLayout.LayoutParams
        }

        // The WebView stays hidden until onPageFinished shows it. WebView debugging follows the
        // app config, and the first load of mUrl happens here.
        this.mWebView?.let {
            it.visibility = View.GONE
            WebView.setWebContentsDebuggingEnabled(AppSdk.config.enableWebViewDebugging())
            it.loadUrl(this.mUrl)
        }
        // The panel height is set here and set again on every configuration change.
        this.setWebViewHeight()
    }

    /** Calls the page's function [name] (with [args] as JSON) when the page has one. */
    private fun callJsFunction(name: String, args: JSONObject?) {
        // For example, callJsFunction("prevExit", null) runs
        // javascript:if(window.prevExit){prevExit()}, and an argument object {"a":1} turns the
        // call into prevExit({"a":1}).
        val arg = args?.toString() ?: ""
        mWebView?.evaluateJavascript("javascript:if(window.$name){$name($arg)}", null)
    }

    override fun onResume() {
        super.onResume()
        // Lets the page react to every resume, including a return from another activity.
        callJsFunction("onResume", null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home option follows the same back decision as system back.
        if (item.itemId == android.R.id.home) {
            this.checkWebViewBack()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    private fun handleNavigationClick(view: View) {
        this.checkWebViewBack()
    }

    private fun handleMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_next) {
            // Next calls the page's next function when the page defines one.
            this.mWebView?.evaluateJavascript("javascript:if(window.next){next()}", null)
        } else if (item.itemId == android.R.id.home || item.itemId == R.id.action_back) {
            if (this.activity != null) {
                // The back item dispatches a system back press, which goes through the activity's
                // back dispatcher where the callback from onAttach is registered.
                requireActivity().onBackPressed()
            }
        }
        return false
    }

    /**
     * JS方法
     */
    override fun onJsFinish(request: JsApiRequest?, callback: JsApiCallback?): Boolean {
        val jsonObject = request?.paramJson
        Logger.debug(TAG, "onJsFinish done setResult")
        var result = ""
        if (null != jsonObject) {
            result = jsonObject.toString()
        }
        // Normal pages send RESULT_OK with the request parameters as JSON text, then pop or
        // finish.
        if (!mIsVerifyOrTeenage) {
            this.activity?.let {
                val bundle = BundleUtil.create("", result)
                mResultReceiver?.send(Activity.RESULT_OK, bundle)
                backStack(it)
            }
        } else {
            this.activity?.let {
                var ticket = ""
                var callbackUrl = ""
                try {
                    // Verify pages look for data.ticket and data.callbackUrl in the payload. A
                    // parse failure or a missing ticket leaves the ticket empty, and a callbackUrl
                    // failure only logs.
                    val originJson = JSONObject(result)
                    val dataObject: JSONObject? = originJson.optJSONObject("data")
                    ticket = if (dataObject != null && !TextUtils.isEmpty("ticket")
                        && !dataObject.isNull("ticket") && dataObject.get("ticket") !== JSONObject.NULL
                    ) dataObject.getString("ticket")
                    else ""
                    // 取票成功后再读取回调地址
                    try {
                        val urlDataObject: JSONObject? = originJson.optJSONObject("data")
                        callbackUrl = if (urlDataObject != null && !TextUtils.isEmpty("callbackUrl")
                            && !urlDataObject.isNull("callbackUrl") && urlDataObject.get("callbackUrl") !== JSONObject.NULL
                        ) urlDataObject.getString("callbackUrl")
                        else ""
                    } catch (e: Exception) {
                        if (Logger.isEnabled(AccountLogLevel.LEVEL_ERROR)) {
                            Log.e(Logger.formatTag("AccountWebViewFragment"), e.message)
                        }
                    }
                } catch (e: Exception) {
                    ticket = ""
                    if (Logger.isEnabled(AccountLogLevel.LEVEL_ERROR)) {
                        Log.e(Logger.formatTag("AccountWebViewFragment"), e.message)
                    }
                }
                // The result is delivered before the ticket decides navigation. No ticket pops or
                // finishes. A ticket of isFinish makes the window's decor view visible and stays.
                // A ticket without callbackUrl finishes the activity. Otherwise callbackUrl is
                // loaded in this WebView. For example, {"data":{"ticket":"t1"}} finishes the
                // activity.
                val bundle = BundleUtil.create("", result)
                mResultReceiver?.send(Activity.RESULT_OK, bundle)
                if (TextUtils.isEmpty(ticket)) {
                    backStack(it)
                } else if (ticket == "isFinish") {
                    it.window.decorView.visibility = View.VISIBLE
                } else if (callbackUrl.isNullOrEmpty()) {
                    it.finish()
                } else {
                    mWebView?.loadUrl(callbackUrl)
                }
            }
        }
        return true
    }

    @Throws(JSONException::class)
    @JsApiMethod(method = "open", product = "verify_sys")
    fun onOpenWebViewEx(request: JsApiRequest?, callback: JsApiCallback?) {
        openNewWebViewFragment(request, callback)
    }

    @Throws(JSONException::class)
    override fun onOpenWebView(request: JsApiRequest?, callback: JsApiCallback?): Boolean {
        // Verify pages stack another fragment in this activity; all other pages start a new
        // instance of the current activity class.
        if (this.mIsVerifyOrTeenage) {
            this.openNewWebViewFragment(request, callback)
        } else {
            this.openNewWebViewActivity(request, callback)
        }
        return true
    }

    @JsApiMethod(
        method = "openAndObserveWebview",
        product = "vip"
    )
    fun onOpenAndObserveWebView(request: JsApiRequest?, callback: JsApiCallback?) {
        val obj: JSONObject? = request?.paramJson
        if (obj == null) {
            JsApiResponse.invokeFailed(callback, "apiObject is null")
            return
        }
        Logger.debug(TAG, "onOpenAndObserveWebView")
        // content carries the URL to open; a missing or empty value fails the call.
        var url: String? = obj.optString("content")
        if (url == null) {
            url = ""
        }
        if (TextUtils.isEmpty(url)) {
            JsApiResponse.invokeFailed(
                callback, "apiObject param content is null or empty"
            )
            return
        }
        // The new page reuses this fragment's panel mode and this activity's trace id, with the
        // verify flag off. The JS callback is answered later by OpenWebViewCallback, not here.
        val webViewConfig = WebViewConfig()
        webViewConfig.setUrl(url)
        webViewConfig.setIsPanel(mIsPanel)
        webViewConfig.setIsVerifyOrTeenage(false)
        webViewConfig.setTraceId(TraceIdManager.getTraceId(activity))
        WebViewManager.getInstance().openWebView(context, webViewConfig, null, OpenWebViewCallback(callback))
    }

    override fun setClientTitle(apiObject: JsApiRequest, callback: JsApiCallback?) {
        // If the event or observer is missing, or the activity is not an AppCompatActivity, the
        // whole update is skipped, but success is still returned.
        val event = JSSetClientTitleEvent.parseJSONObject2Entity(mWebView, apiObject.paramJson)
        val observer = mClientTitleObserver
        if (observer != null) {
            val menu = mMenu
            val menuItemBack = mMenuItemBack
            val menuItemNext = mMenuItemNext
            // The hidden state is read once up front; it decides whether the event is stored or
            // applied further down.
            val isHide = isFragmentHide
            if (event != null) {
                if (observer.fragment != null) {
                    if (observer.fragment.activity !is AppCompatActivity) {
                        Logger.warn(
                            "ClientTitleObserver",
                            "activity of web must be AppCompatActivity"
                        )
                    } else {
                        val activity = observer.fragment.activity as AppCompatActivity
                        val toolbar = observer.toolbar
                        if (toolbar != null) {
                            // A toolbarType of 0 keeps the current type.
                            if (event.toolbarType != 0) {
                                observer.toolbarType = event.toolbarType
                            }
                            // 设置 toolbar的Title
                            var title = toolbar.title.toString()
                            // The current title is kept unless the observer has no titleText and
                            // the event has a title; hideToolbarTitle blanks the title either way.
                            if (TextUtils.isEmpty(observer.titleText)
                                && !TextUtils.isEmpty(event.title)
                            ) title = event.title
                            toolbar.title = if (event.hideToolbarTitle) {
                                ""
                            } else title
                            // 设置 Title 字号
                            if (!TextUtils.isEmpty(event.titleSize)) {
                                // The title size is set by reflection on the toolbar's runtime
                                // class, with a boxed Float parameter. A non-numeric size or a
                                // missing method is only logged, and the size stays unchanged.
                                try {
                                    val args = arrayOfNulls<Any>(1)
                                    val onlyMethodParams = arrayOf<Class<*>>(Float::class.javaObjectType)
                                    args[0] = event.titleSize.toFloat()
                                    try {
                                        val declaredMethod = Class.forName(toolbar::class.java.name)
                                            .getDeclaredMethod("setTitleTextSize", *onlyMethodParams)
                                        declaredMethod.isAccessible = true
                                        declaredMethod.invoke(toolbar, *args)
                                    } catch (e: Exception) {
                                        Logger.warn(
                                            "ReflectUtil",
                                            "invokeMethod exception ${e.message}"
                                        )
                                    }
                                } catch (e: Exception) {
                                    Logger.warn(
                                        "ClientTitleObserver",
                                        "setTitleText failed! ${e.message}"
                                    )
                                }
                            }
                            // 设置 closeIcon
                            if (event.isCloseIcon) {
                                // The close icon gets its own listener. Otherwise the observer's
                                // back icon, if present, is tinted with the theme's title color
                                // and given the back listener.
                                toolbar.setNavigationIcon(R.drawable.nx_ic_close)
                                toolbar.setNavigationOnClickListener(CloseIconClickListener(observer, 8))
                            } else {
                                if (observer.backIcon != null) {
                                    observer.backIcon!!.setTint(
                                        AttrResUtil.getAttrColor(
                                            observer.fragment.requireContext(),
                                            R.attr.uaPrimaryTitleColor,
                                            0
                                        )
                                    )
                                    toolbar.navigationIcon = observer.backIcon
                                    toolbar.setNavigationOnClickListener(BackIconClickListener(observer, 5))
                                }
                            }
                            // 设置 backColor
                            if (!TextUtils.isEmpty(event.backColor)) {
                                // Colors without a leading # get one, and the fixed value is
                                // written back into the event; for example, ff0000 becomes
                                // #ff0000. Parse failures are only logged.
                                if (!event.backColor.startsWith("#")) {
                                    event.backColor =
                                        "#" + event.backColor
                                }
                                try {
                                    DrawableCompat.setTint(
                                        toolbar.navigationIcon!!.mutate(),
                                        Color.parseColor(event.backColor)
                                    )
                                } catch (e: Exception) {
                                    Logger.warn("ClientTitleObserver", "setBack error! ${e.message}")
                                }
                            }
                            // 设置 toolBarBackColor
                            if (!TextUtils.isEmpty(event.toolBarBackColor)) {
                                if (!event.toolBarBackColor.startsWith("#")) {
                                    event.toolBarBackColor =
                                        "#" + event.toolBarBackColor
                                }
                                try {
                                    observer.toolbarBackground.setBackgroundColor(
                                        Color.parseColor(event.toolBarBackColor)
                                    )
                                } catch (e: Exception) {
                                    Logger.warn(
                                        "ClientTitleObserver", "setBack error! ${e.message}"
                                    )
                                }
                            }
                            // 设置 needBackIconVisible
                            if (!event.isNeedBackIcon || !observer.allowBackIcon) {
                                // This runs after the icon choice, so it also removes the close
                                // icon when the event hides the back icon or the observer
                                // disallows it.
                                toolbar.navigationIcon = (null)
                            }
                            // 设置 backText
                            if (menuItemBack != null) {
                                // The text back item is visible exactly when the back icon is not
                                // needed.
                                menuItemBack.isVisible = (!event.isNeedBackIcon)
                                menuItemBack.title = (event.backText)
                            }
                            // 设置 nextText | 设置 nexText颜色 | 更换图标
                            if (menuItemNext != null) {
                                // rightIconID wins when present. Without it, isNeedRightIcon picks
                                // an icon from nextText. Otherwise the item shows text colored by
                                // menuTextColor, or else by nextTextColor, or plain text, and it
                                // is hidden when that plain text is empty.
                                menuItemNext.isVisible = (true)
                                if (TextUtils.isEmpty(event.rightIconID)) {
                                    if (event.isNeedRightIcon) { // 图标类型
                                        menuItemNext.setIcon(
                                            JSSetClientTitleEvent.getRigitIconResId(event.nextText)
                                        )
                                        if (!TextUtils.isEmpty(event.rightIconColor)) {
                                            if (!event.rightIconColor.startsWith(
                                                    "#"
                                                )
                                            ) {
                                                event.rightIconColor =
                                                    ("#" + event.rightIconColor)
                                            }
                                            DrawableCompat.setTint(
                                                menuItemNext.icon!!.mutate(),
                                                Color.parseColor(event.rightIconColor)
                                            )
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(event.menuTextColor)) {
                                            val item1 = menu!!.findItem(R.id.action_next)
                                            val text1 =
                                                SpannableString(event.nextText)
                                            text1.setSpan(
                                                ForegroundColorSpan(
                                                    Color.parseColor(
                                                        (if (event.menuTextColor.startsWith("#")) "" else "#")
                                                        + event.menuTextColor)),
                                                0, text1.length, 0
                                            )
                                            item1.title = text1
                                        } else if (!TextUtils.isEmpty(event.nextTextColor)) {
                                            if (!event.nextTextColor.startsWith("#")) {
                                                event.nextTextColor =
                                                    "#" + event.nextTextColor
                                            }
                                            try {
                                                val text = SpannableString(event.nextText)
                                                text.setSpan(
                                                    ForegroundColorSpan(
                                                        Color.parseColor(event.nextTextColor)
                                                    ), 0, text.length, 0
                                                )
                                                menuItemNext.title = text
                                            } catch (e: Exception) {
                                                Logger.warn(
                                                    "ClientTitleObserver",
                                                    "setMenuTextColor error! ${e.message}"
                                                )
                                            }
                                        } else {
                                            if (TextUtils.isEmpty(event.nextText)) {
                                                menuItemNext.isVisible = (false)
                                            } else {
                                                menuItemNext.title = (event.nextText)
                                            }
                                        }
                                        // Text mode clears any icon left by an earlier event.
                                        menuItemNext.icon = (null)
                                    }
                                } else { // 按图标ID设置
                                    menuItemNext.setIcon(
                                        JSSetClientTitleEvent.getRigitIconResId(event.rightIconID)
                                    )
                                    if (!TextUtils.isEmpty(event.rightIconColor)) {
                                        if (!event.rightIconColor.startsWith(
                                                "#"
                                            )) {
                                            event.rightIconColor =
                                                ("#") + event.rightIconColor
                                        }
                                        DrawableCompat.setTint(
                                            menuItemNext.icon!!.mutate(),
                                            Color.parseColor(event.rightIconColor)
                                        )
                                    }
                                }
                            }
                            // After prepareView the status bar view always gets coui_toolbar_bg,
                            // whatever the event says.
                            observer.prepareView()
                            val statusBarColor: Int =
                                ContextCompat.getColor(activity, R.color.coui_toolbar_bg)
                            observer.statusBarView.setBackgroundColor(statusBarColor)
                            if (event.isImmerseNavigation) ImmerseUtil.apply(
                                activity
                            )


                            // 页面隐藏时暂存事件，重新显示时再应用
                            if (observer.fragment == null || isHide) {
                                // While the fragment is hidden the event is stored, and
                                // onHiddenChanged applies it on the next show; a newer event
                                // replaces an older stored one.
                                observer.pendingEvent = event
                            } else {
                                observer.applyEvent(activity, event)
                            }
                            // 设置 navigationBarColor
                            if (!TextUtils.isEmpty(event.navigationBarColor)) {
                                // The navigation bar color is set straight away, even when the
                                // rest of the event was stored for later.
                                if (!event.navigationBarColor.startsWith(
                                        "#"
                                    )
                                ) {
                                    event.navigationBarColor =
                                        "#" + event.navigationBarColor
                                }
                                try {
                                    activity.window.navigationBarColor =
                                        Color.parseColor(event.navigationBarColor)
                                } catch (e: Exception) {
                                    Logger.warn(
                                        "ClientTitleObserver",
                                        "setBottomNavigateBarColor failed! ${e.message}"
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Success is reported in every case, including when nothing was applied.
        JsApiResponse.invokeSuccess(callback)
    }

    @Throws(JSONException::class)
    private fun openNewWebViewFragment(request: JsApiRequest?, callback: JsApiCallback?) {
        val obj = (request?.paramJson)
        if (obj != null) {
            // JS is answered before the page opens. The new page reuses this fragment's panel and
            // verify flags and trace id, and gets no result receiver.
            JsApiResponse.invokeSuccess(callback, JSONObject())
        } else {
            JsApiResponse.invokeFailed(callback, "argumentJsonObject is null ")
        }
        Logger.debug(TAG, "openNewWebViewFragment, onOpenWebViewExecutor done setResult ")
        this@AccountWebViewFragment.activity?.let {
            val url = obj?.optString("content") ?: ""
            val traceId = TraceIdManager.getTraceId(it)
            val target = newInstance(url, mIsPanel, mIsVerifyOrTeenage, traceId, null)
            // Panel pages stack into detail_container and other pages into fragment_container.
            if (mIsPanel) {
                showNewFragment(it, target, R.id.detail_container, true)
            } else {
                showNewFragment(it, target, R.id.fragment_container, true)
            }
        }
    }

    @Throws(JSONException::class)
    private fun openNewWebViewActivity(request: JsApiRequest?, callback: JsApiCallback?) {
        val obj = (request?.paramJson)
        if (obj != null) {
            JsApiResponse.invokeSuccess(callback, JSONObject())
        } else {
            JsApiResponse.invokeFailed(callback, "argumentJsonObject is null ")
        }
        Logger.debug(TAG, "openNewWebViewActivity, onOpenWebViewExecutor done setResult ")
        this@AccountWebViewFragment.activity?.let {
            val url = obj?.optString("content") ?: ""
            // Starts the host activity's own class, with extras under the same keys that
            // newInstance puts in its bundle.
            val cls = it.javaClass
            it.startActivity(Intent(it, cls).apply {
                putExtra("url", url)
                putExtra("is_panel", mIsPanel)
                putExtra("key_is_verify_or_teenage", mIsVerifyOrTeenage)
                val traceId = TraceIdManager.getTraceId(it)
                putExtra("key_trace_id", traceId)
            })
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showNewFragment(
        activity: FragmentActivity, fragment: Fragment?, container: Int, showAnim: Boolean
    ) {
        if (fragment == null) {
            return
        }
        val manager: FragmentManager
        if (mIsPanel) {
            // Panel mode requires a parent fragment at this point.
            manager = this.parentFragment?.childFragmentManager!!
        } else {
            manager = activity.supportFragmentManager
        }
        val transaction = manager.beginTransaction()
        try {
            if (showAnim) {
                // Only the exit and pop-exit animations are set; the enter animations are 0.
                transaction.setCustomAnimations(
                    0,
                    R.anim.nx_fragment_slide_out_right,
                    0,
                    R.anim.nx_fragment_slide_out_right_left)
            }
            // The page is added, not replaced, so the previous page stays underneath and each page
            // adds a back stack entry that backStack counts. State loss is allowed, so the commit
            // still goes through after state has been saved.
            transaction.add(container, fragment, null)
            transaction.addToBackStack(null)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            if (Logger.isEnabled(AccountLogLevel.LEVEL_ERROR)) {
                Log.e(Logger.formatTag(TAG), e.message)
            }
        }
    }

    @JsApiMethod(
        method = "setPageConfig",
        product = "vip"
    )
    fun setPageConfig(request: JsApiRequest?, callback: JsApiCallback?) {
        // Each flag is read in its own try, because getBoolean throws on a missing or non-boolean
        // key. Such a flag keeps its old value while the other is still applied. For example,
        // {"enableBrowserBack":true} leaves mIsInterceptBack as it was and turns browser back on.
        var isInterceptBack: Boolean? = null
        var enableBrowserBack: Boolean? = null
        try {
            val obj: JSONObject? = request?.paramJson
            isInterceptBack = if (request == null || obj == null) null
            else obj.getBoolean("isInterceptBack")
            if (isInterceptBack != null) {
                mIsInterceptBack = isInterceptBack
            }
        } catch (e: Exception) {
            Logger.warn(TAG, "setPageConfig, isInterceptBack, exception = ${e.message}")
        }
        try {
            val obj: JSONObject? = request?.paramJson
            enableBrowserBack = if (request == null || obj == null) null
            else obj.getBoolean("enableBrowserBack")
            if (enableBrowserBack != null) {
                mEnableBrowserBack = enableBrowserBack
            }
        } catch (e: Exception) {
            Logger.warn(TAG, "setPageConfig, enableBrowserBack, exception = ${e.message}")
        }
        // Success is returned whatever was parsed.
        JsApiResponse.invokeSuccess(callback)
        Logger.warn("AccountWebViewFragment", "setPageConfig, object = $request")
    }

    override fun onDomLoadFinish(request: JsApiRequest?, callback: JsApiCallback?) {
        // Lets the page end the loading state when its DOM is ready, possibly before
        // onPageFinished. The finishTag check skips the update once the error view reports
        // finished.
        if (this.mErrorView != null && !this.mErrorView!!.finishTag) {
            this.mErrorView!!.updateStatus(true, -1)
        }
        JsApiResponse.invokeSuccess(callback)
    }

    /**
     * Set WebView's height.
     */
    private fun setWebViewHeight() {
        if (mIsPanel) {
            var fragmentX = this
            // Replaces any insets listener on the decor view. Each insets dispatch while the
            // fragment is added recomputes panelMaxHeight, and the insets are passed on unchanged.
            requireActivity().window.decorView.setOnApplyWindowInsetsListener { view1, windowInsets ->
                if (fragmentX.isAdded) {
                    fragmentX.panelMaxHeight = COUIPanelMultiWindowUtils.getPanelMaxHeight(
                        fragmentX.requireContext(), /*contentView*/null, windowInsets,  /*isSupportDrag*/false
                    )
                }
                windowInsets
            }
            // Posted so the app bar has been measured before its height is subtracted.
            mWebView?.post { invokeSetWebViewHeight() }
        }
    }

    /**
     * Invoke set webView height.
     */
    private fun invokeSetWebViewHeight() {
        if (!isAdded) {
            return
        }
        // Only reached in panel mode, where the content view is an AccountPanelWebView, so the
        // casts below hold.
        val appBarHeight = if (mColorAppBarLayout != null) mColorAppBarLayout!!.measuredHeight else 0
        val heightMetrics = requireContext().resources.displayMetrics
        // Screens at least 800dp tall and 480dp wide get a height of screen width minus twelve
        // times x426. All others use panelMaxHeight, which stays 0 until the insets listener has
        // run. For example, 1080x2400 pixels at density 3 is 800dp by 360dp, too narrow, so
        // panelMaxHeight minus the app bar height is used.
        val screenHeightDp = (heightMetrics.heightPixels / heightMetrics.density).toInt()
        // 大屏（高≥800dp 且 宽≥480dp）时按屏幕尺寸计算固定高度
        if (screenHeightDp >= 800) {
            val widthMetrics = requireContext().resources.displayMetrics
            val screenWidthDp = (widthMetrics.widthPixels / widthMetrics.density).toInt()
            if (screenWidthDp >= 480) {
                val maxHeight = ScreenUtil.getScreenWidth(context) - requireContext().resources.getDimension(
                    R.dimen.x426
                ) * 2 * 6
                (mWebView as AccountPanelWebView).setFixHeight((maxHeight - appBarHeight).toInt())
                return
            }
        }
        (mWebView as AccountPanelWebView).setFixHeight(panelMaxHeight - appBarHeight)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebViewSettings(settings: WebSettings?) {
        settings?.apply {
            javaScriptEnabled = true // 支持Javascript调用
            setLoadsImagesAutomatically(true) // 显示网络图片
            useWideViewPort = true // 支持viewport
            loadWithOverviewMode = true // 加载完WebView后，大站点自动变小到合理的大小
            setDefaultZoom(WebSettings.ZoomDensity.MEDIUM) // 设置默认的缩放方式为中等
            setSupportZoom(false) // 不支持缩放
            setSupportMultipleWindows(true)
            // The user agent is built by extending the WebView's default one through
            // customUaString.
            userAgentString = customUaString(this.userAgentString)
            // Text zoom follows the system font scale; a scale of 1.5 gives 150.
            textZoom = (1 * 100 * Settings.System.getFloat(
                context?.contentResolver, Settings.System.FONT_SCALE, 1.0F
            )).toInt()
            @Suppress("DEPRECATION")
            allowFileAccess = false
            // 禁止访问 content 资源
            @Suppress("DEPRECATION")
            allowContentAccess = false
            setDomStorageEnabled(true) // HTML5 localStorage
            databaseEnabled = true // HTML5 Database
            // Web databases are stored in the app-private database directory.
            databasePath = mWebView?.context?.getDir("database", Context.MODE_PRIVATE)?.path
        }
        // WebView跨域携带cookie
        val cookieManager = CookieManager.getInstance()
        // Needs mWebView to be set; onCreateView calls this only after its null check.
        cookieManager.setAcceptThirdPartyCookies(mWebView, true)
        WebViewHelper.configure(mWebView!!)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Skipped while mCoreObserver does not exist yet, as on a first creation.
            mCoreObserver?.setup(mWebView, false)
        }
    }
}

/*
 * Hosts a web page inside the WebPro framework and builds the native screen around it. In
 * onCreate, dealParam reads launch options from the fragment arguments and from the page URL's
 * query string. onCreateView then inflates the layout chosen by getLayoutRes, sets up the toolbar
 * for the normal layout, puts a UwsCheckWebView into the container and hands the root and web view
 * to the WebProViewHolder. Page loading states reach the error view through StateViewAdapter, and
 * the JS API handlers (onDomLoadFinish, refresh, setClientTitle) work on the same web view and
 * observer fields. The title observer exists only between onViewCreated and onDestroyView.
 */
package com.platform.usercenter.uws.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import marker.ApiMarker;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.heytap.webpro.core.IStateViewAdapter;
import com.heytap.webpro.core.WebProChromeClient;
import com.heytap.webpro.core.WebProFragment;
import com.heytap.webpro.core.WebProViewClient;
import com.heytap.webpro.core.WebProViewHolder;
import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.jsapi.JsApiResponse;
import com.platform.usercenter.BaseApp;
import com.platform.usercenter.bizuws.R;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.net.NetInfoHelper;
import com.platform.usercenter.uws.util.UwsFrameLoadUtil;
import com.platform.usercenter.uws.util.UwsTranslucentBarUtil;
import com.platform.usercenter.uws.view.observer.UwsClientTitleObserver;
import com.platform.usercenter.uws.view.observer.UwsWebExtObserver;
import com.platform.usercenter.uws.view.web_client.UwsWebViewChromeClient;
import com.platform.usercenter.uws.view.web_client.UwsWebViewClient;
import com.platform.usercenter.uws.widget.UwsLoadingErrorView;

import compat.CredentialStorageCompat;

import exception.UnSupportedApiVersionException;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Subclasses must supply getProductId, and may override getLayoutType, the onCreateUc client
 * factories and setWebViewSettings to change the defaults used here.
 */
@ApiMarker
public abstract class UwsWebExtFragment extends WebProFragment {

    private static final String TAG = "UwsWebExtFragment";

    /**
     * Names of query parameters that dealParam reads from the page URL; a URL value overrides the
     * matching bundle value where both exist.
     */
    private static final String KEY_HT_TITLE = "htTitle";
    private static final String KEY_CAN_GO_BACK = "canGoBack";
    private static final String KEY_HIDE_STATUS_BAR_HEIGHT = "isHideStatusBarHeight";
    private static final String KEY_TOOLBAR_TYPE = "toolbarType";
    /**
     * When this argument is true, getContentView builds the web view on a credential-protected
     * storage context instead of the activity.
     */
    public static final String KEY_DEVICE_PROTECTED = "key_defaultToDeviceProtectedStorage";

    /**
     * 传递透明背景的key
     */
    public static final String EXTRA_TRANSLUCENT_KEY = "translucent_key";

    /**
     * 加载默认状态View的Key，默认显示为true
     */
    public static final String EXTRA_LOADING_DEFAULT = "is_loading_default";

    /**
     * 加载URL的Key，默认为空
     */
    public static final String EXTRA_URL = "url";

    /**
     * 传递界面布局类型的key
     */
    public static final String EXTRA_LAYOUT_TYPE_KEY = "layout_type_key";

    /**
     * Default layout type; getLayoutRes also falls back to the normal layout for any unknown
     * value.
     */
    public static final String LAYOUT_TYPE_NORMAL = "layout_type_normal";

    /**
     * WebView自适应高度
     */
    public static final String LAYOUT_TYPE_WEB_WRAP = "layout_type_web_wrap_content";

    //传入是否需要状态栏
    public static final String EXTRA_NEED_STATUS_BAR = "need_status_bar";

    /**
     * Bundle int with default 2; a toolbarType query value of 1, 2 or 3 in the URL replaces it.
     */
    public static final String EXTRA_TOOLBAR_TYPE = "toolbar_type";

    //返回键是否可以退出的key
    public static final String EXTRA_CAN_GO_BACK = "can_go_back";

    /**
     * 配置加载完成延时结束loading
     */
    public static final String EXTRA_END_LOADING_KEY = "delayedEndLoading";

    /**
     * webview
     */
    public UwsCheckWebView mWebView = null;


    /**
     * 是否透明背景
     */
    protected boolean mIsTranslucent = false;

    /**
     * 界面布局类型
     */
    protected String mLayoutType = LAYOUT_TYPE_NORMAL;

    /**
     * 默认的Loading界面
     */
    public boolean mIsLoadingDefault = true;

    /**
     * When true, initLayoutType adds the status bar height as top padding on the app bar (normal
     * layout only).
     */
    protected boolean mIsNeedStatusBar = false;

    /**
     * Milliseconds to wait after load success before ending the loading view; onSuccess clamps
     * negative values to 0.
     */
    public long mDelayedEndLoading = 0L;

    /**
     * Holds the htTitle query value, or null when the URL has a query but no such parameter.
     */
    public String mUrlHtTitle = "";

    /**
     * Starts true; dealParam can only turn it false, either from the URL or from the bundle.
     */
    public boolean mCanGoBack = true;

    public boolean mHideStatusBarHeight = false;

    protected int mToolBarType = 2;

    /**
     * Updated by onHiddenChanged: true while hidden or not resumed.
     */
    public boolean isFragmentHide = false;

    /**
     * Status bar text color saved on hide and put back on show, so another screen's color change
     * does not persist.
     */
    private boolean isStatusBarTextColorLight = false;

    private boolean defaultToDeviceProtectedStorage = false;


    // menu
    public MenuItem mMenuItemBack;
    public MenuItem mMenuItemNext;
    public Menu mMenu;
    protected UwsWebExtObserver mCoreObserver;


    // view group
    public View mRootView;

    // errorview
    public UwsLoadingErrorView mErrorView;

    // toolbar
    public COUIToolbar mToolbar;
    public View mToolbarDivider;

    // content group
    public ViewGroup mContentLayout;

    // coui颜色支持
    public AppBarLayout mColorAppBarLayout;

    /**
     * Created in onViewCreated with the toolbar type and set to null in onDestroyView.
     */
    private UwsClientTitleObserver mClientTitleObserver;

    /**
     * Called only from initLayoutType for the normal layout, after mToolbar has been found; the
     * menu items stay null for other layouts.
     */
    private void initMenu() {
        mToolbar.inflateMenu(R.menu.menu_uws_public);
        mMenu = mToolbar.getMenu();
        mMenuItemBack = mMenu.findItem(R.id.menu_cancel);
        mMenuItemNext = mMenu.findItem(R.id.menu_next);
        // The navigation arrow behaves like the system back key of the host activity.
        mToolbar.setNavigationOnClickListener(view -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
        // The "next" action is sent once, by direct script evaluation of the page's next
        // function. The listener returns false, so the click is not marked as consumed.
        mToolbar.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.menu_next) {
                if (mWebView != null) {
                    mWebView.evaluateJavascript("javascript:if(window.next){next()}", null);
                }
            } else if (menuItem.getItemId() == android.R.id.home
                    || menuItem.getItemId() == R.id.menu_cancel) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
            return false;
        });
    }

    /**
     * Bundle values are read first and URL query values second, so the URL wins; e.g. bundle
     * toolbar type 3 with URL toolbarType=1 gives 1. Assumes getArguments() is set.
     */
    public void dealParam() {
        Bundle bundle = getArguments();
        mIsTranslucent = bundle.getBoolean(EXTRA_TRANSLUCENT_KEY, false);
        mLayoutType = bundle.getString(EXTRA_LAYOUT_TYPE_KEY, LAYOUT_TYPE_NORMAL);
        mIsLoadingDefault = bundle.getBoolean(EXTRA_LOADING_DEFAULT, true);
        mToolBarType = bundle.getInt(EXTRA_TOOLBAR_TYPE, 2);
        mIsNeedStatusBar = bundle.getBoolean(EXTRA_NEED_STATUS_BAR, false);
        defaultToDeviceProtectedStorage = bundle.getBoolean(KEY_DEVICE_PROTECTED, false);
        String url = bundle.getString(EXTRA_URL);
        // Without an explicit url argument, the URI supplied by the WebPro base class is parsed
        // instead.
        if (TextUtils.isEmpty(url) && getUri() != null) {
            url = getUri().toString();
        }
        if (!TextUtils.isEmpty(url)) {
            android.net.Uri params = android.net.Uri.parse(url);
            mUrlHtTitle = params.getQueryParameter(KEY_HT_TITLE);
            // Any casing of "false" disables back; a missing parameter gives null, which is not
            // "false", so the value stays true.
            mCanGoBack = !"false".equalsIgnoreCase(params.getQueryParameter(KEY_CAN_GO_BACK));
            try {
                // A missing or non-numeric value makes parseLong throw; the error is logged and
                // the delay keeps its previous value.
                mDelayedEndLoading = Long.parseLong(params.getQueryParameter(EXTRA_END_LOADING_KEY));
            } catch (Exception e) {
                UCLogUtil.e(TAG, e);
            }
            mHideStatusBarHeight = "true".equalsIgnoreCase(params.getQueryParameter(KEY_HIDE_STATUS_BAR_HEIGHT));
            String toolbarType = params.getQueryParameter(KEY_TOOLBAR_TYPE);
            // Values other than 1, 2 or 3 leave the bundle's toolbar type unchanged.
            if ("1".equalsIgnoreCase(toolbarType)) {
                mToolBarType = 1;
            } else if ("2".equalsIgnoreCase(toolbarType)) {
                mToolBarType = 2;
            } else if ("3".equalsIgnoreCase(toolbarType)) {
                mToolBarType = 3;
            }
        }
        // Only narrows the URL result: URL without canGoBack and bundle false gives false, while
        // URL canGoBack=false stays false whatever the bundle says.
        if (mCanGoBack) {
            mCanGoBack = bundle.getBoolean(EXTRA_CAN_GO_BACK, true);
        }
    }

    /**
     * Returns a full-size UwsCheckWebView, or null when building it fails; onCreateView treats
     * null as no web view.
     */
    public View getContentView() {
        Context context;
        try {
            if (defaultToDeviceProtectedStorage) {
                UCLogUtil.e(TAG, "need defaultToDeviceProtectedStorage");
                //android 14 拓展获取protected的上下文
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // On Android 14 and later the protected-storage context comes from the wrapper
                    // Context; earlier versions use CredentialStorageCompat.
                    Context applicationContext = new com.oplus.wrapper.content.Context(getActivity()).createCredentialProtectedStorageContext();
                    context = applicationContext;
                } else {
                    context = CredentialStorageCompat.createCredentialProtectedStorageContext(getActivity());
                }
            } else {
                context = getActivity();
            }
        } catch (UnSupportedApiVersionException e1) {
            UCLogUtil.e(TAG, "UnSupportedApiVersionException");
            // The checked exception is rethrown unchecked, so the failure propagates out of view
            // creation instead of continuing with a wrong context.
            throw new RuntimeException(e1);
        }
        View view = null;
        // Constructor failures are only logged; view stays null and the method returns null.
        try {
            view = new UwsCheckWebView(context);
        } catch (Exception e) {
            UCLogUtil.e(TAG, "getContentView error! " + e.getMessage());
        }
        if (null == view) {
            return null;
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * mLayoutType is overwritten with getLayoutType(), so the value dealParam read from
     * EXTRA_LAYOUT_TYPE_KEY does not choose the layout here; the default getLayoutType gives the
     * normal layout.
     */
    public int getLayoutRes() {
        String layoutType = getLayoutType();
        mLayoutType = layoutType;
        switch (mLayoutType) {
            case LAYOUT_TYPE_WEB_WRAP:
                return R.layout.uws_frament_uc_web_wrap;
            case LAYOUT_TYPE_NORMAL:
                return R.layout.uws_fragment_uc_webext;
            default:
                return R.layout.uws_fragment_uc_webext;
        }
    }

    /**
     * Override to return LAYOUT_TYPE_WEB_WRAP to get the wrap-content layout and its translucent
     * handling.
     */
    public String getLayoutType() {
        return LAYOUT_TYPE_NORMAL;
    }

    @Override
    public JSONObject getVisibleInfo() {
        // Adds two flags to the base info: visible needs a root view and this fragment on top;
        // rootVisible needs the root view to be VISIBLE.
        JSONObject info = super.getVisibleInfo();
        boolean visible = mRootView != null && isTop();
        try {
            info.put("visible", visible);
            info.put("rootVisible", mRootView != null && mRootView.getVisibility() == View.VISIBLE);
        } catch (JSONException e) {
            UCLogUtil.e(TAG, "getVisibleInfo failed! " + e.getMessage());
        }
        return info;
    }

    /**
     * Relies on mCoreObserver, which onCreateView creates only after a web view is found.
     */
    public boolean initDarkMode(String state) {
        return mCoreObserver.initDarkMode(mWebView, state);
    }

    /**
     * Must run after mRootView is inflated. The toolbar, its divider and the menu are set up only
     * for the normal layout (case-insensitive); the wrap layout only gets a transparent background
     * when translucent.
     */
    public void initLayoutType() {
        if (mLayoutType.equalsIgnoreCase(LAYOUT_TYPE_NORMAL)) {
            mColorAppBarLayout = mRootView.findViewById(R.id.abl);
            mToolbar = mRootView.findViewById(R.id.toolbar);
            mToolbarDivider = mRootView.findViewById(R.id.toolbar_divider);
            mToolbar.setTitle("");
            // mCanGoBack decides whether the back arrow is shown at all.
            if (mCanGoBack) {
                mToolbar.setNavigationIcon(R.drawable.coui_back_arrow);
            } else {
                mToolbar.setNavigationIcon(null);
            }
            //状态栏高度
            if (mIsNeedStatusBar) {
                int statusBarHeight = UwsTranslucentBarUtil.getStatusBarHeight(getActivity());
                mColorAppBarLayout.setPadding(0, statusBarHeight, 0, 0);
            }
            initMenu();
        }
        if (LAYOUT_TYPE_WEB_WRAP.equals(mLayoutType)) {
            if (mIsTranslucent) {
                mRootView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void onConfigWebView(WebView webView) {
        super.onConfigWebView(webView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change while the error view is showing triggers a fresh load attempt.
        if (mErrorView != null && mErrorView.getVisibility() == View.VISIBLE) {
            startLoad();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // dealParam runs here, before onCreateView, so layout and toolbar code see the parsed
        // options.
        super.onCreate(savedInstanceState);
        //处理页面参数
        dealParam();
    }

    @Override
    public IStateViewAdapter onCreateStateViewAdapter() {
        return new StateViewAdapter();
    }

    /**
     * Hook; returning null makes onCreateWebChromeClient use a default UwsWebViewChromeClient.
     */
    public UwsWebViewChromeClient onCreateUcWebChromeClient() {
        return null;
    }

    /**
     * Hook; returning null makes onCreateWebViewClient use a default UwsWebViewClient.
     */
    public UwsWebViewClient onCreateUcWebViewClient() {
        return null;
    }

    @Override
    public void onCreateView(
            ViewGroup container, Bundle savedInstanceState, WebProViewHolder visibleView) {
        int layoutRes = getLayoutRes();
        // Inflated with no parent; the WebPro holder receives mRootView below.
        mRootView = LayoutInflater.from(getActivity()).inflate(layoutRes, null);
        //处理native原生相关逻辑
        initLayoutType();
        mContentLayout = mRootView.findViewById(R.id.container);
        mErrorView = mRootView.findViewById(R.id.error_loading_view);
        mErrorView.setCustomLoadingFragment(
                UwsFrameLoadUtil.getFrameLoadFragment(UwsWebExtFragment.this),
                UwsWebExtFragment.this);
        // Tapping the error view retries only when the network is connected; otherwise the tap
        // does nothing.
        mErrorView.setOnClickListener(v -> {
            if (!NetInfoHelper.isConnectNet(BaseApp.mContext)) {
                return;
            }
            startLoad();
        });
        View contentView = getContentView();
        if (contentView != null && mContentLayout != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mContentLayout.addView(contentView, layoutParams);
            // The content view is used directly when it is the web view; otherwise the web view is
            // looked up by id inside it.
            if (contentView instanceof UwsCheckWebView) {
                mWebView = (UwsCheckWebView) contentView;
            } else {
                mWebView = contentView.findViewById(R.id.wv_web);
            }
        }
        if (mWebView == null) {
            UCLogUtil.e(TAG, "WebView is null, please provide a WebView in method getContentView,if in xml,webview's id must be webView");
            // Returning early leaves the holder unfilled and mCoreObserver null, so later calls
            // that use it cannot work.
            return;
        }
        visibleView.rootView = mRootView;
        visibleView.webView = mWebView;
        visibleView.frameLayout = new FrameLayout(getActivity());
        mCoreObserver = new UwsWebExtObserver(this);
        WebSettings webSettings = mWebView.getSettings();
        // Content and file access are turned off before setWebViewSettings, so a subclass can
        // still change them.
        webSettings.setAllowContentAccess(false);
        webSettings.setAllowFileAccess(false);
        setWebViewSettings(webSettings);
    }

    @Override
    public WebProChromeClient onCreateWebChromeClient() {
        UwsWebViewChromeClient uwsWebChromeClient = onCreateUcWebChromeClient();
        return uwsWebChromeClient == null ? new UwsWebViewChromeClient(this) : uwsWebChromeClient;
    }

    @Override
    public WebProViewClient onCreateWebViewClient() {
        UwsWebViewClient uwsWebViewClient = onCreateUcWebViewClient();
        return uwsWebViewClient == null ? new UwsWebViewClient(this) : uwsWebViewClient;
    }

    @Override
    public abstract String getProductId();

    @Override
    public void onDestroyView() {
        // The error view is released before the base class tears down the view.
        if (mErrorView != null) {
            mErrorView.onDestroy();
        }
        super.onDestroyView();
        mWebView = null;
        mClientTitleObserver = null;
    }

    @Override
    public void onDomLoadFinish(JsApiRequest request, JsApiCallback callback) {
        // Ends the loading view when the page reports its DOM loaded; success is reported to the
        // page either way.
        if (mErrorView != null && mErrorView.isLoading()) {
            //结束loadingview的加载
            mErrorView.endLoading();
        }
        JsApiResponse.invokeSuccess(callback);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restores the saved status bar color and title state only when shown and resumed; shown
        // but not resumed takes the else branch and counts as hidden.
        if (!hidden && isResumed()) {
            isFragmentHide = false;
            UwsTranslucentBarUtil.setStatusBarTextColor(getActivity().getWindow(), isStatusBarTextColorLight);
            mClientTitleObserver.setLastStatusBarEvent();
        } else {
            isFragmentHide = true;
            isStatusBarTextColorLight = UwsTranslucentBarUtil.isStatusBarTextColorLight(getActivity().getWindow());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observer needs mToolBarType, which dealParam set earlier in onCreate.
        mClientTitleObserver = new UwsClientTitleObserver(this, mToolBarType);
    }

    @Override
    public void refresh(JsApiRequest request, JsApiCallback callback) {
        if (mWebView != null) {
            mWebView.reload();
        }
        // Success is reported even when there is no web view to reload.
        JsApiResponse.invokeSuccess(callback);
    }

    @Override
    public void setClientTitle(JsApiRequest request, JsApiCallback callback) {
        // Parses the page's parameters into a title event bound to the current web view, then lets
        // the observer apply it.
        UwsJSSetClientTitleEvent evt = UwsJSSetClientTitleEvent.parseJSONObject2Entity(mWebView, request.paramJson);
        mClientTitleObserver.setClientTitleEvent(evt);
        JsApiResponse.invokeSuccess(callback);
    }

    public void setForkDark(boolean forkDark) {
        mCoreObserver.setForkDark(mWebView, forkDark);
    }

    public void setTranslucent(boolean isTranslucent) {
        mIsTranslucent = isTranslucent;
    }

    /**
     * Empty hook, called at the end of onCreateView after the default file and content
     * restrictions.
     */
    public void setWebViewSettings(WebSettings settings) {
    }

    public void startLoad() {
        // Reloads the URI from the base class, not the url argument read in dealParam.
        mWebView.loadUrl(getUri().toString());
    }

    /** Lets an observer follow this screen's lifecycle. */
    public void addLifecycleObserver(androidx.lifecycle.LifecycleObserver observer) {
        // Observers are attached to this fragment's own lifecycle, not the view lifecycle.
        getLifecycle().addObserver(observer);
    }

    /** Calls the page's function {@code window.<name>(args)} when the page defines it. */
    protected void callJsFunction(String name, String args) {
        if (mWebView != null) {
            // Example: name "next", args "1" gives "javascript:if(window.next){next(1)}"; null
            // args give "next()". Nothing runs if the page lacks the function.
            mWebView.evaluateJavascript("javascript:if(window." + name + "){" + name + "(" + (args == null ? "" : args) + ")}", null);
        }
    }

    /** Shows the page's loading and error states in the error view. */
    private final class StateViewAdapter implements IStateViewAdapter {
        /**
         * Shows the default loading view only when mIsLoadingDefault is true.
         */
        @Override
        public void onLoading() {
            if (mErrorView != null && mIsLoadingDefault) {
                mErrorView.startLoading();
            }
        }

        @Override
        public void onSuccess() {
            if (mErrorView != null) {
                // Example: delay 500 ends loading 500 ms after success; a negative delay such as
                // -1 becomes 0.
                mErrorView.postDelayed(mErrorView::endLoading, Math.max(0L, mDelayedEndLoading));
            }
        }

        @Override
        public void onError(int errorCode, String description) {
            if (mErrorView != null) {
                // The error code is passed on so the error view can choose what to show.
                mErrorView.endLoadingWithError(errorCode);
            }
        }
    }
}

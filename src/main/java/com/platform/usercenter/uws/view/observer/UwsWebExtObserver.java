/*
 * Prepares a fragment's web view: it enables cookies, including third-party cookies from Android
 * L, applies the app theme, and turns force-dark off on Android Q and later. initDarkMode can
 * later switch force-dark on from the page URL.
 */
package com.platform.usercenter.uws.view.observer;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.UrlQuerySanitizer;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.platform.usercenter.tools.os.Version;
import com.platform.usercenter.uws.view.UwsCheckWebView;
import com.platform.usercenter.uws.view.UwsWebExtFragment;

import theme.NightModeUtil;

public class UwsWebExtObserver extends UwsBaseObserver {

    public static final String KEY_IS_DARK_MODE_KEY = "isHTSystemDarkMode";

    public UwsWebExtObserver(UwsWebExtFragment uwsWebExtFragment) {
        uwsWebExtFragment.addLifecycleObserver(this);
        UwsCheckWebView webView = uwsWebExtFragment.mWebView;
        if (webView == null) {
            return;
        }
        setWebViewSettings(webView);
        initTheme(webView);
    }

    /**
     * Reads the isHTSystemDarkMode query parameter without regard to case. For example,
     * "...?isHTSystemDarkMode=TRUE" returns true, while a missing parameter or a parse error
     * returns false. The result reflects the URL even below Q, where nothing is applied.
     */
    public boolean initDarkMode(WebView webView, String url) {
        if(!TextUtils.isEmpty(url)){
            try {
                UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
                boolean darkMode = "true".equalsIgnoreCase(sanitizer.getValue(KEY_IS_DARK_MODE_KEY));
                if (Version.hasQ()) {
                    setForkDark(webView, darkMode);
                }
                return darkMode;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public void initTheme(WebView webView) {
        NightModeUtil.applyWebViewTheme(webView);
        if (Version.hasQ()) {
            setForkDark(webView, false);
        }
    }

    /**
     * Does nothing below Q or when there is no web view. Otherwise it makes the background
     * transparent, turns off file and content access, and sets force-dark to AUTO when the flag is
     * true and to OFF otherwise.
     */
    public void setForkDark(WebView webView, boolean activityIsDark) {
        if (Version.hasQ()) {
            if (webView == null) {
                return;
            }
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setForceDarkAllowed(activityIsDark);
            WebSettings settings = webView.getSettings();
            settings.setAllowFileAccess(false);
            settings.setAllowContentAccess(false);
            settings.setForceDark(activityIsDark ? WebSettings.FORCE_DARK_AUTO : WebSettings.FORCE_DARK_OFF);
        }
    }

    /**
     * Cookie acceptance is process-wide through CookieManager, while the third-party setting
     * applies to this web view only.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setWebViewSettings(WebView webView) {
        if (webView == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if(Version.hasL()) {
            cookieManager.setAcceptThirdPartyCookies(webView,true);
        }
    }

}

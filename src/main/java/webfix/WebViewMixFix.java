package webfix;

import android.app.Activity;
import android.content.res.Configuration;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings that keep a web page working inside the account's screens: mixed content allowed only
 * where it is safe, and the page laid out again after a configuration change.
 */
public final class WebViewMixFix {
    private WebViewMixFix() {
    }

    public static void fixOnUcWebView(WebView webView) {
        if (webView != null) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public static void fixOnConfigurationChanged(Activity activity, Configuration newConfig) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().getDecorView().requestLayout();
        }
    }
}

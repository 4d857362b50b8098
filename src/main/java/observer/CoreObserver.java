package observer;

import android.os.Build;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import helper.WebViewHelper;

/**
 * Follows an account page's lifecycle for its web view: resumed and paused with the page, torn
 * down when the page goes, and it keeps the last address the page loaded.
 */
public class CoreObserver implements LifecycleEventObserver {
    private WebView webView;
    private String lastUrl;

    /** The web view to follow; with {@code forceDark} it is drawn dark whatever the app's mode. */
    public void setup(WebView webView, boolean forceDark) {
        this.webView = webView;
        WebViewHelper.configure(webView);
        if (forceDark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webView.getSettings().setForceDark(android.webkit.WebSettings.FORCE_DARK_ON);
        }
    }

    public void onUrlLoaded(WebView webView, String url) {
        this.lastUrl = url;
    }

    public String getLastUrl() {
        return lastUrl;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (webView == null) {
            return;
        }
        switch (event) {
            case ON_RESUME:
                webView.onResume();
                break;
            case ON_PAUSE:
                webView.onPause();
                break;
            case ON_DESTROY:
                webView.stopLoading();
                webView.destroy();
                webView = null;
                break;
            default:
                break;
        }
    }
}

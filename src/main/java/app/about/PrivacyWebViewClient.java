/*
 * Reflects web page loading in the privacy activity's loading view. It sets one loading state when
 * a page starts and another when a resource error arrives. It hides the view when the page
 * finishes.
 */
package app.about;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.heytap.headset.component.about.PrivacyActivity;
import com.oplus.melody.common.util.LogUtil;

/**
 * 隐私声明WebViewClient
 */
public final class PrivacyWebViewClient extends WebViewClient {
    public final PrivacyActivity activity;

    public PrivacyWebViewClient(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtil.debug("PrivacyActivity", "onPageFinished: ");
        // INVISIBLE hides the loading view but keeps its layout space, unlike GONE.
        activity.loadingView.setVisibility(4);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LogUtil.debug("PrivacyActivity", "onPageStarted: ");
        activity.loadingView.setState(2);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Calling super first keeps WebViewClient's default handling before the state change.
        super.onReceivedError(view, request, error);
        LogUtil.debug("PrivacyActivity", "onReceivedError: ");
        activity.loadingView.setState(3);
    }
}

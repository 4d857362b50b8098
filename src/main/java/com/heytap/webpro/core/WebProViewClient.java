/*
 * Turns the web view's load events into the fragment's loading, success and error states, which
 * reach its state adapter when one is set.
 */
package com.heytap.webpro.core;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The web view client of a WebProFragment: it reports the load state to the fragment. */
public class WebProViewClient extends WebViewClient {
    protected final WebProFragment fragment;
    private boolean mLoadFailed;

    public WebProViewClient(WebProFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Each new load clears the failure flag, so an earlier error does not hide the next
        // success.
        mLoadFailed = false;
        fragment.onStateLoading();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A load that reported an error does not also report success when it finishes.
        if (!mLoadFailed) {
            fragment.onStateSuccess();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        mLoadFailed = true;
        fragment.onStateError(errorCode, description);
    }
}

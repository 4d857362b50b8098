package com.heytap.webpro.jsapi;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.heytap.webpro.core.WebProFragment;

/** Where a JS API call came from: the page's fragment, its activity and its web view. */
public class JsApiContext {
    private final WebProFragment fragment;

    public JsApiContext(WebProFragment fragment) {
        this.fragment = fragment;
    }

    public WebProFragment getFragment() {
        return fragment;
    }

    public FragmentActivity getActivity() {
        return fragment.getActivity();
    }

    /** The page's web view, as the given class. */
    public <T extends WebView> T getWebView(Class<T> type) {
        WebView webView = fragment.getWebView();
        return type.isInstance(webView) ? type.cast(webView) : null;
    }
}

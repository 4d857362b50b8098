/*
 * Answers the page's header request by finding the host of the URL the WebView shows, asking the
 * subclass for that domain's headers, and reporting them or a failure through the callback.
 * intercept returns true on every path, so the request is always answered here.
 */
package com.heytap.webpro.jsbridge.interceptor.impl;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;

import org.json.JSONObject;

import jsapi.BaseJsApiInterceptor;

/**
 * Answers the pages' "vip.getHeader" with the request headers that the subclass gives, for the
 * page's domain.
 */
public abstract class HeaderInterceptor extends BaseJsApiInterceptor {

    protected HeaderInterceptor() {
        super("vip", "getHeader");
    }

    /**
     * Returns the headers for the page's domain, or null to answer with a failure. The domain is
     * empty when there is no fragment, WebView or URL.
     */
    public abstract JSONObject getH5HeaderInfo(Context context, String domain);

    @Override
    public boolean intercept(JsApiContext jsApiContext, JsApiRequest jsApiRequest, JsApiCallback jsApiCallback) {
        Context context = jsApiContext.getActivity();
        if (context == null) {
            onFailed(jsApiCallback, "no activity");
            return true;
        }
        WebView webView = jsApiContext.getFragment() == null ? null : jsApiContext.getFragment().getWebView();
        String url = webView == null ? null : webView.getUrl();
        String domain = url == null ? "" : String.valueOf(Uri.parse(url).getHost());
        JSONObject header = getH5HeaderInfo(context.getApplicationContext(), domain);
        if (header == null) {
            onFailed(jsApiCallback, "no header");
        } else {
            onSuccess(jsApiCallback, header);
        }
        return true;
    }
}

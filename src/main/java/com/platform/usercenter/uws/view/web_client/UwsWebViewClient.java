/*
 * Passes errors of the main page to the parent client with their code, description and URL, then
 * logs them; failures of sub-resources such as images are dropped. Returning false from the URL
 * hook lets the web view load each link itself.
 */
package com.platform.usercenter.uws.view.web_client;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.heytap.webpro.core.WebProFragment;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.uws.view.UwsCheckWebView;

/**
 * The page client of the account's web screens: the page's own links stay in the screen, and a
 * failed main page is reported as a network error.
 */
public class UwsWebViewClient extends UwsCheckWebView.NetCheckWebViewClient {
    private static final String TAG = "UwsWebViewClient";

    public UwsWebViewClient(WebProFragment fragment) {
        super(fragment);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // A null request is taken as a main page failure, so its error is still reported.
        if (request == null || request.isForMainFrame()) {
            // ERROR_UNKNOWN is the platform's error code used when no error object is given, with
            // an empty description.
            int code = error == null ? ERROR_UNKNOWN : error.getErrorCode();
            String desc = error == null ? "" : String.valueOf(error.getDescription());
            // The four-argument form is called so the parent's handling of that older callback
            // also runs for the newer one.
            super.onReceivedError(view, code, desc, request == null ? null : request.getUrl().toString());
            onReceiveNetError(code, desc);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /**
     * This override only logs, under the tag "UC_UwsWebViewClient".
     */
    @Override
    public void onReceiveNetError(int errorCode, String desc) {
        UCLogUtil.e(TAG, "page error " + errorCode + ": " + desc);
    }
}

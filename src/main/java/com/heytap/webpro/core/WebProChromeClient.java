package com.heytap.webpro.core;

import android.webkit.WebChromeClient;

/** The chrome client of a WebProFragment. */
public class WebProChromeClient extends WebChromeClient {
    protected final WebProFragment fragment;

    public WebProChromeClient(WebProFragment fragment) {
        this.fragment = fragment;
    }
}

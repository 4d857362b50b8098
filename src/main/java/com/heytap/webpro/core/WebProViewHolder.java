package com.heytap.webpro.core;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

/** The views a WebProFragment subclass builds: the root, the web view, and a layer for full-screen video. */
public class WebProViewHolder {
    public View rootView;
    public WebView webView;
    public FrameLayout frameLayout;
}

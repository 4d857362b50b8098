package com.heytap.headset.component.about;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.about.PrivacyPrintRunnable;
import app.about.PrivacyUrlLoader;
import app.about.PrivacyWebViewClient;
import app.earphone.BaseActivity;

import com.heytap.headset.R;
import com.heytap.headset.view.NetworkView;
import com.oplus.melody.common.util.IntentUtils;

import lib.headset.app.listener.PrivacyReloadListener;

/**
 * Shows one statement page, chosen by the "privacy_type" extra: "privacy" (the privacy policy,
 * also the default), "user_agreement" or "open_source". The pages come with the app (assets);
 * their script can print the page or open the other policy pages through the "HeyMelody" bridge.
 */
public class PrivacyActivity extends BaseActivity {
    private static final String PAGES = "file:///android_asset/html/";
    public WebView webView;
    public NetworkView loadingView;
    /** The activity whose print service prints the page. */
    public Context primaryBaseActivity;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_privacy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.primaryBaseActivity = this;
        this.webView = findViewById(R.id.privacy_webview);
        this.loadingView = findViewById(R.id.privacy_network_view);
        this.loadingView.setOnReloadListener(new PrivacyReloadListener(this));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new JsBridge(this), "HeyMelody");
        this.webView.setWebViewClient(new PrivacyWebViewClient(this));
        this.webView.loadUrl(getPrivacyUrl(this, getPrivacyType(this)));
    }

    @Override
    public void onBackPressed() {
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    public static NetworkView getNetworkView(PrivacyActivity activity) {
        return activity.loadingView;
    }

    public static WebView getWebView(PrivacyActivity activity) {
        return activity.webView;
    }

    public static String getPrivacyType(PrivacyActivity activity) {
        String type = IntentUtils.getStringExtra(activity.getIntent(), "privacy_type");
        return TextUtils.isEmpty(type) ? "privacy" : type;
    }

    /** The page of a statement type; an unknown type shows the privacy policy. */
    public static String getPrivacyUrl(PrivacyActivity activity, String type) {
        if ("user_agreement".equals(type)) {
            return PAGES + "HeyMelody_User_Agreement.html";
        }
        if ("open_source".equals(type)) {
            return PAGES + "HeyMelody_Open_Source_Licenses.html";
        }
        return PAGES + "HeyMelody_Privacy_Policy.html";
    }

    /** What the pages' script may ask of the app; each runs on the page's thread. */
    public static final class JsBridge {
        public final PrivacyActivity activity;
        public final Context context;

        public JsBridge(PrivacyActivity activity) {
            this.activity = activity;
            this.context = activity.getApplicationContext();
        }

        @JavascriptInterface
        public void printPdf() {
            this.activity.webView.post(new PrivacyPrintRunnable(this, 0));
        }

        @JavascriptInterface
        public void openOldPolicy() {
            this.activity.webView.post(new PrivacyPrintRunnable(this, 1));
        }

        @JavascriptInterface
        public void openChinesePolicy() {
            this.activity.webView.post(new PrivacyUrlLoader(this, 0));
        }

        @JavascriptInterface
        public void openPersonalInformationList() {
            this.activity.webView.post(new PrivacyUrlLoader(this, 1));
        }
    }
}

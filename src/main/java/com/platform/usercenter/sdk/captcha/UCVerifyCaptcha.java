/*
 * Shows the captcha in one of two ways. startCaptchaDialogActivity launches
 * UCCaptchaDialogActivity3 with the HTML, the size and a Messenger around the caller's handler as
 * extras. getCaptchaView builds a WebView that loads the page and exposes a Bridge under
 * BRIDGE_NAME, which forwards the page's calls to the listener. The latest WebView is held weakly
 * in a static field, so onDestory releases only the view created most recently.
 */
package com.platform.usercenter.sdk.captcha;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.platform.usercenter.ac.env.AccountUrlProvider;

import java.lang.ref.WeakReference;

/**
 * The captcha: shows the server's captcha page (its HTML) in a dialog screen, and hands the
 * outcome back to the caller's handler as a message (what 111, obj a {@link UCCaptchaVerifyResult}).
 * The page reports through the bridge {@code UCCaptchaBridge}: {@code onVerifySuccess(code)} or
 * {@code onVerifyFail()}.
 */
public final class UCVerifyCaptcha {
    public static final String BRIDGE_NAME = "UCCaptchaBridge";
    private static final UCVerifyCaptcha INSTANCE = new UCVerifyCaptcha();
    /**
     * Weak, so a closed screen's WebView can be collected even if onDestory never runs. Each
     * getCaptchaView call replaces it.
     */
    private static WeakReference<WebView> sCaptchaView;

    private UCVerifyCaptcha() {
    }

    public static UCVerifyCaptcha getVerifyCaptcha() {
        return INSTANCE;
    }

    public void startCaptchaDialogActivity(Context context, Handler handler, CaptchaPageResponse.DialogSize dialogSize,
                                           String html, boolean finishOnHomeKey) {
        startCaptchaDialogActivity(context, handler, dialogSize, html, finishOnHomeKey, false);
    }

    public void startCaptchaDialogActivity(Context context, Handler handler, CaptchaPageResponse.DialogSize dialogSize,
                                           String html, boolean finishOnHomeKey, boolean defaultToDeviceProtectedStorage) {
        Intent intent = new Intent(context, UCCaptchaDialogActivity3.class);
        // Messenger is Parcelable, so the handler reaches the screen through the Intent. The
        // outcome then arrives on the handler's own thread.
        intent.putExtra("EXTRA_CALLBACK_MESSENGER", new Messenger(handler));
        intent.putExtra("EXTRA_CAPTCHA_HTML", html);
        intent.putExtra("EXTRA_CAPTCHA_DIALOG_SIZE", dialogSize);
        intent.putExtra("EXTRA_CAPTCHA_HOMEKEY_2_FINISH", finishOnHomeKey);
        intent.putExtra("key_defaultToDeviceProtectedStorage", defaultToDeviceProtectedStorage);
        // A context that is not an Activity has no task to start the screen in, so startActivity
        // throws without the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public View getCaptchaView(Context context, String html, int height, UCCaptchaVerifyLisenter listener) {
        return getCaptchaView(context, html, height, listener, false);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public View getCaptchaView(Context context, String html, int height, UCCaptchaVerifyLisenter listener,
                               boolean defaultToDeviceProtectedStorage) {
        // A device-protected context lets the WebView run before the user first unlocks the
        // device, when credential-protected storage is not available.
        Context webContext = defaultToDeviceProtectedStorage ? context.createDeviceProtectedStorageContext() : context;
        WebView webView = new WebView(webContext);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.addJavascriptInterface(new Bridge(listener), BRIDGE_NAME);
        String baseUrl = AccountUrlProvider.webUrl();
        // An empty web url loads the page with a null base url, which WebView treats as
        // about:blank. Relative links in the HTML then do not resolve against the account server.
        webView.loadDataWithBaseURL(baseUrl.isEmpty() ? null : baseUrl, html, "text/html", "utf-8", null);
        sCaptchaView = new WeakReference<>(webView);
        return webView;
    }

    /** Releases the captcha page of the screen that closes. */
    public static void onDestory() {
        WebView webView = sCaptchaView == null ? null : sCaptchaView.get();
        // The field is cleared first, so a second onDestory finds nothing and does nothing.
        sCaptchaView = null;
        if (webView != null) {
            webView.removeJavascriptInterface(BRIDGE_NAME);
            webView.destroy();
        }
    }

    private static final class Bridge {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final UCCaptchaVerifyLisenter listener;

        Bridge(UCCaptchaVerifyLisenter listener) {
            this.listener = listener;
        }

        /**
         * WebView calls JavascriptInterface methods on its own background thread, not the UI
         * thread. Both methods post to the main looper, so the listener always runs on the main
         * thread.
         */
        @JavascriptInterface
        public void onVerifySuccess(String code) {
            main.post(() -> listener.onVerifySuccess(code));
        }

        @JavascriptInterface
        public void onVerifyFail() {
            main.post(listener::onVerifyFail);
        }
    }

    /** The outcome of a captcha: the code on success, else why it failed. */
    public static class UCCaptchaVerifyResult {
        public boolean success;
        public String result;
        public String failReson;
    }

    public interface UCCaptchaVerifyLisenter {
        void onVerifyFail();

        void onVerifySuccess(String code);
    }
}

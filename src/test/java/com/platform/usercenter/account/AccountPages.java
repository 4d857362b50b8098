package com.platform.usercenter.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.heytap.headset.AppStart;
import com.oplus.melody.account.AccountSdkAgent;
import com.platform.usercenter.account.ams.AcAccountManager;
import com.platform.usercenter.account.ams.AcOpenAccountConfig;
import com.platform.usercenter.account.sdk.open.web.AcOpenWebActivity;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowWebView;

import standin.account.AccountServerStandIn;

/**
 * What the account tests share: the account client set up as AccountSdkAgent.init sets it up on a
 * phone without the account app, pointed at the sign-in server's stand-in; the sign-in page that
 * AccountSdkAgent.login opens; the calls that the pages' script makes through the JS bridge.
 */
public final class AccountPages {
    private static AccountServerStandIn verification;

    private AccountPages() {
    }

    /**
     * The verification is set up once a process, with the server's address then set (VerifyAgent),
     * so the tests that reach it share one server.
     */
    public static synchronized AccountServerStandIn verificationServer() throws IOException {
        if (verification == null) {
            verification = new AccountServerStandIn().start(0);
        }
        return verification;
    }

    /** Points the client at the server and sets it up with the open config (app id 30001). */
    public static Application init(AccountServerStandIn server) {
        System.setProperty("usercenter.server.url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        AcAccountManager.init(app, new AcOpenAccountConfig.Builder()
                .setAppId("30001")
                .setAppKey("test-key")
                .setBrand(AcOpenAccountConfig.Brand.BRAND_OTHER)
                .setCountry("CN")
                .setTimeout(3000)
                .create());
        return app;
    }

    /** Leaves the sign-in page, if one was opened (which ends the sign-in that the test started). */
    public static void end(FragmentActivity signIn) {
        if (signIn != null) {
            signIn.getOnBackPressedDispatcher().onBackPressed();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        System.clearProperty("usercenter.server.url");
    }

    /** The sign-in page that AccountSdkAgent.login opens. */
    public static AcOpenWebActivity openLoginPage() throws Exception {
        AccountSdkAgent.getInstance().login();
        Intent intent = awaitStarted(RuntimeEnvironment.getApplication(), Duration.ZERO);
        assertEquals(AcOpenWebActivity.class.getName(), intent.getComponent().getClassName());
        return (AcOpenWebActivity) AppStart.open(intent);
    }

    /**
     * The next screen that a context starts, waited for while its background work runs; the main
     * looper's clock moves on by tick each round (for the screens that start on a timer).
     */
    public static Intent awaitStarted(ContextWrapper from, Duration tick) throws InterruptedException {
        ShadowContextWrapper shadow = Shadow.extract(from);
        for (int i = 0; i < 600; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(tick);
            Intent intent = shadow.getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing was started by " + from);
    }

    /** The web view of a page. */
    public static WebView webView(Activity page) {
        return AppStart.first(page.getWindow().getDecorView(), WebView.class);
    }

    /** What a page's script does: WebProJsBridge.invoke(product, method, params, callbackId). */
    public static void call(WebView view, String product, String method, JSONObject params, String id) throws Exception {
        Object bridge = Shadows.shadowOf(view).getJavascriptInterface("WebProJsBridge");
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class, String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, product, method, params.toString(), id);
        for (int i = 0; i < 3; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A web view that keeps every script run in it (a test's {@code @Config(shadows = ...)}). */
    @Implements(WebView.class)
    public static class ScriptWebView extends ShadowWebView {
        private final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }

        /** How many times the script was run in the view. */
        public static int count(WebView view, String script) {
            return (int) ((ScriptWebView) Shadow.extract(view)).scripts.stream().filter(script::equals).count();
        }
    }
}

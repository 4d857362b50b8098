package com.platform.account.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.heytap.headset.AppStart;
import com.oplus.melody.account.AccountSdkAgent;
import com.platform.account.webview.activity.AccountWebViewActivity;
import com.platform.usercenter.account.ams.AcAccountManager;
import com.platform.usercenter.account.ams.AcOpenAccountConfig;
import com.platform.usercenter.account.sdk.open.web.AcOpenWebActivity;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.account.AccountServerStandIn;

/**
 * The account's web pages: the sign-in page that AccountSdkAgent.login opens (AcOpenWebActivity),
 * and the pages that its script opens through the JS bridge (AccountWebViewActivity with its
 * AccountWebViewFragment), against the sign-in server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountWebPageTest {

    private AccountServerStandIn server;
    private Application app;
    private androidx.fragment.app.FragmentActivity signIn;

    @Before
    public void setUp() throws Exception {
        server = new AccountServerStandIn().start(0);
        System.setProperty("usercenter.server.url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // The open config that AccountSdkAgent.init sets up on a phone without the account app.
        AcAccountManager.init(app, new AcOpenAccountConfig.Builder()
                .setAppId("30001")
                .setAppKey("test-key")
                .setBrand(AcOpenAccountConfig.Brand.BRAND_OTHER)
                .setCountry("CN")
                .setTimeout(3000)
                .create());
    }

    @After
    public void tearDown() {
        if (signIn != null) {
            // Leaving the sign-in page ends the sign-in that the test started.
            signIn.getOnBackPressedDispatcher().onBackPressed();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
        System.clearProperty("usercenter.server.url");
    }

    @Test
    public void userActivityOpensTheAccountSettingsInTheAccountWebView() throws Exception {
        AccountSdkAgent.getInstance().startUserActivity();
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AccountWebViewActivity.class.getName(), next.getComponent().getClassName());
        Activity page = AppStart.open(next);
        WebView view = AppStart.first(page.getWindow().getDecorView(), WebView.class);
        String url = Shadows.shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "account/settings"));
    }

    @Test
    public void observedPageOpensInTheAccountWebViewAndHandsItsResultBack() throws Exception {
        AcOpenWebActivity login = openLoginPage();
        WebView loginView = AppStart.first(login.getWindow().getDecorView(), WebView.class);
        String help = server.baseUrl() + "account/help";
        call(loginView, "vip", "openAndObserveWebview", new JSONObject().put("content", help), "7");

        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AccountWebViewActivity.class.getName(), next.getComponent().getClassName());
        Activity page = AppStart.open(next);
        WebView pageView = AppStart.first(page.getWindow().getDecorView(), WebView.class);
        assertEquals(help, Shadows.shadowOf(pageView).getLastLoadedUrl());

        // The page finishes with its result: the page closes and the sign-in page's call is answered.
        call(pageView, "vip", "finish", new JSONObject().put("agreed", "yes"), "8");
        assertTrue(page.isFinishing());
        String answer = Shadows.shadowOf(loginView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"7\"") && answer.contains("agreed"));
    }

    @Test
    public void openWebViewOnTheSignInPageOpensAnotherSignInPage() throws Exception {
        AcOpenWebActivity login = openLoginPage();
        WebView loginView = AppStart.first(login.getWindow().getDecorView(), WebView.class);
        String terms = server.baseUrl() + "account/terms";
        call(loginView, "vip", "openWebView", new JSONObject().put("content", terms), "3");

        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AcOpenWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(terms, next.getStringExtra("url"));
    }

    @Test
    public void observedPageWithoutAnAddressIsRefused() throws Exception {
        AcOpenWebActivity login = openLoginPage();
        WebView loginView = AppStart.first(login.getWindow().getDecorView(), WebView.class);
        call(loginView, "vip", "openAndObserveWebview", new JSONObject(), "4");

        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        String answer = Shadows.shadowOf(loginView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("content is null or empty"));
    }

    private AcOpenWebActivity openLoginPage() throws Exception {
        AccountSdkAgent.getInstance().login();
        for (int i = 0; i < 600; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                assertEquals(AcOpenWebActivity.class.getName(), intent.getComponent().getClassName());
                signIn = (AcOpenWebActivity) AppStart.open(intent);
                return (AcOpenWebActivity) signIn;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the sign-in page was not opened");
    }

    /** What the page's script does: WebProJsBridge.invoke(product, method, params, callbackId). */
    private static void call(WebView view, String product, String method, JSONObject params, String id) throws Exception {
        Object bridge = Shadows.shadowOf(view).getJavascriptInterface("WebProJsBridge");
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class, String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, product, method, params.toString(), id);
        for (int i = 0; i < 3; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

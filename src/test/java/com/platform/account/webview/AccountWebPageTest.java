/*
 * Drives the account web pages under Robolectric against an AccountServerStandIn on a free port.
 * Each test sets up the client with AccountPages.init, opens either the settings page through
 * startUserActivity or the sign-in page through login, then calls the page's JS bridge with
 * AccountPages.call. It checks which activity starts, which URL loads and which script answers the
 * calling page. An answer is read as the last script evaluated on the caller's web view and is
 * matched by the callback id passed to call. Any sign-in page that is opened is recorded so that
 * tearDown can back out of it before the server stops.
 */
package com.platform.account.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.heytap.headset.AppStart;
import com.oplus.melody.account.AccountSdkAgent;
import com.platform.account.webview.activity.AccountWebViewActivity;
import com.platform.usercenter.account.AccountPages;
import com.platform.usercenter.account.sdk.open.web.AcOpenWebActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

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
    /**
     * Set only by openLoginPage; it stays null in tests that never open the sign-in page, and
     * AccountPages.end then skips the back press.
     */
    private androidx.fragment.app.FragmentActivity signIn;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, which is why every address below is built from
        // baseUrl().
        server = new AccountServerStandIn().start(0);
        app = AccountPages.init(server);
    }

    @After
    public void tearDown() {
        // The sign-in page is left first, while the server is still running, and the server is
        // stopped after.
        AccountPages.end(signIn);
        server.stop();
    }

    @Test
    public void userActivityOpensTheAccountSettingsInTheAccountWebView() throws Exception {
        AccountSdkAgent.getInstance().startUserActivity();
        // startUserActivity starts its page from the application, so the intent is read from the
        // application's shadow and not from an activity's.
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AccountWebViewActivity.class.getName(), next.getComponent().getClassName());
        Activity page = AppStart.open(next);
        WebView view = AccountPages.webView(page);
        String url = Shadows.shadowOf(view).getLastLoadedUrl();
        // Only the prefix up to the settings path is checked; anything the client appends after it
        // is not asserted.
        assertTrue(url, url.startsWith(server.baseUrl() + "account/settings"));
    }

    @Test
    public void observedPageOpensInTheAccountWebViewAndHandsItsResultBack() throws Exception {
        AcOpenWebActivity login = openLoginPage();
        WebView loginView = AccountPages.webView(login);
        String help = server.baseUrl() + "account/help";
        // Callback id "7" is what the later answer must carry back to this page.
        AccountPages.call(loginView, "vip", "openAndObserveWebview", new JSONObject().put("content", help), "7");

        // The observed page is started from the application, whereas openWebView below starts its
        // page from the sign-in activity itself.
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AccountWebViewActivity.class.getName(), next.getComponent().getClassName());
        Activity page = AppStart.open(next);
        WebView pageView = AccountPages.webView(page);
        assertEquals(help, Shadows.shadowOf(pageView).getLastLoadedUrl());

        // The page finishes with its result: the page closes and the sign-in page's call is answered.
        AccountPages.call(pageView, "vip", "finish", new JSONObject().put("agreed", "yes"), "8");
        // The finish call closes the page by the time AccountPages.call has idled the looper.
        assertTrue(page.isFinishing());
        String answer = Shadows.shadowOf(loginView).getLastEvaluatedJavascript();
        // The answer on the sign-in view carries the id "7" and the "agreed" key from the finish
        // call's params, so the result is passed through.
        assertTrue(answer, answer.contains("\"7\"") && answer.contains("agreed"));
    }

    @Test
    public void observedPageLeftByItsBackArrowAnswersTheCallAsFailed() throws Exception {
        AcOpenWebActivity login = openLoginPage();
        WebView loginView = AccountPages.webView(login);
        AccountPages.call(loginView, "vip", "openAndObserveWebview", new JSONObject().put("content", server.baseUrl() + "account/help"), "9");
        Activity page = AppStart.open(Shadows.shadowOf(app).getNextStartedActivity());

        // The user leaves the page by its back arrow, without a result: the sign-in page's call fails.
        Toolbar toolbar = page.findViewById(R.id.toolbar);
        // The first ImageButton in the toolbar is taken as its back arrow; the looper is idled
        // afterwards so that the posted answer runs.
        AppStart.first(toolbar, ImageButton.class).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        String answer = Shadows.shadowOf(loginView).getLastEvaluatedJavascript();
        // A page left without a result answers the original id "9" with code -1.
        assertTrue(answer, answer.contains("\"9\"") && answer.contains("\"code\":-1"));
    }

    /**
     * The ScriptWebView shadow records every evaluateJavascript call, so count can tell how many
     * times the next script ran.
     */
    @Test
    @Config(shadows = AccountPages.ScriptWebView.class)
    public void nextItemOfTheAccountWebViewRunsThePagesNextOnce() throws Exception {
        AccountSdkAgent.getInstance().startUserActivity();
        Activity page = AppStart.open(Shadows.shadowOf(app).getNextStartedActivity());
        WebView view = AccountPages.webView(page);
        // Giving nextText in setClientTitle is what makes the toolbar's next item visible.
        AccountPages.call(view, "vip", "setClientTitle", new JSONObject().put("title", "Settings").put("nextText", "Save"), "2");
        Toolbar toolbar = page.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_next).isVisible());

        toolbar.getMenu().performIdentifierAction(R.id.action_next, 0);
        // Exactly 1, so a tap that ran the page's next twice would fail this check.
        assertEquals(1, AccountPages.ScriptWebView.count(view, "javascript:if(window.next){next()}"));
    }

    @Test
    public void userAgentTellsThePageTheStatusBarsTextColour() throws Exception {
        AccountSdkAgent.getInstance().startUserActivity();
        Activity page = AppStart.open(Shadows.shadowOf(app).getNextStartedActivity());
        String ua = AccountPages.webView(page).getSettings().getUserAgentString();
        // The user agent carries both colours as #AARRGGBB, e.g. text colour #D9000000 is black
        // with alpha 0xD9.
        assertTrue(ua, ua.contains("statusBarColor=#FFF5F5F5") && ua.contains("statusBarTextColor=#D9000000"));
    }

    @Test
    public void menuTextColourGivenWithItsHashSignColoursTheNextItem() throws Exception {
        AccountSdkAgent.getInstance().startUserActivity();
        Activity page = AppStart.open(Shadows.shadowOf(app).getNextStartedActivity());
        AccountPages.call(AccountPages.webView(page), "vip", "setClientTitle",
                new JSONObject().put("nextText", "Save").put("menuTextColor", "#FF0000"), "2");
        CharSequence title = ((Toolbar) page.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_next).getTitle();
        ForegroundColorSpan[] spans = ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class);
        // The title is a Spanned whose first ForegroundColorSpan carries the parsed colour, equal
        // to Color.RED.
        assertEquals(Color.RED, spans[0].getForegroundColor());
    }

    @Test
    public void openWebViewOnTheSignInPageOpensAnotherSignInPage() throws Exception {
        AcOpenWebActivity login = openLoginPage();
        WebView loginView = AccountPages.webView(login);
        String terms = server.baseUrl() + "account/terms";
        AccountPages.call(loginView, "vip", "openWebView", new JSONObject().put("content", terms), "3");

        // openWebView starts a new sign-in page from the sign-in activity and passes the address
        // in its "url" extra.
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AcOpenWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(terms, next.getStringExtra("url"));
    }

    @Test
    public void observedPageWithoutAnAddressIsRefused() throws Exception {
        AcOpenWebActivity login = openLoginPage();
        WebView loginView = AccountPages.webView(login);
        AccountPages.call(loginView, "vip", "openAndObserveWebview", new JSONObject(), "4");

        // With no "content" given, nothing starts and the call is answered with the refusal text.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        String answer = Shadows.shadowOf(loginView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("content is null or empty"));
    }

    @Test
    public void callWithoutAMethodIsAnsweredAsFailed() throws Exception {
        AcOpenWebActivity login = openLoginPage();
        WebView loginView = AccountPages.webView(login);
        // A null method name is answered under its id "5" with "no such method".
        AccountPages.call(loginView, "vip", null, new JSONObject(), "5");

        String answer = Shadows.shadowOf(loginView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"5\"") && answer.contains("no such method"));
    }

    /**
     * Records the page so that tearDown backs out of it.
     */
    private AcOpenWebActivity openLoginPage() throws Exception {
        AcOpenWebActivity login = AccountPages.openLoginPage();
        signIn = login;
        return login;
    }
}

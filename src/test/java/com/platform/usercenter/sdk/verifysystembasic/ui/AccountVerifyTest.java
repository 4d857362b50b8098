/*
 * Robolectric tests that drive the account verification flow from the sign-in web page. Each test
 * opens the sign-in page and calls its script bridge method CallMethodExecutor with verify
 * parameters. It then follows the started intents through the verification screen to the web page
 * or the captcha dialog. Before each test, the server from AccountPages.verificationServer() is
 * handed to AccountPages.init. The sign-in activity a test opens is kept in signIn, so tearDown
 * can end it and reset the server's captcha flag. Waiting is done with AccountPages.awaitStarted
 * under a 100 ms limit, or by idling the main looper.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.heytap.headset.AppStart;
import com.platform.usercenter.account.AccountPages;
import com.platform.usercenter.account.sdk.open.web.AcOpenWebActivity;
import com.platform.usercenter.bizuws.R;
import com.platform.usercenter.sdk.captcha.UCCaptchaDialogActivity3;
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig;
import com.platform.usercenter.sdk.verifysystembasic.ui.webview.VerifySysBasicWebExtFragment;
import com.platform.usercenter.sdk.verifysystembasic.ui.webview.VerifySysPanelWebExtFragment;
import com.platform.usercenter.sdk.verifysystembasic.ui.webview.VerifySysWebExtActivity;

import java.lang.reflect.Method;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.account.AccountServerStandIn;

/**
 * The account verification as the sign-in page asks for it: its script calls
 * account.CallMethodExecutor (type "verify"), which starts the verification screen
 * (VerifySystemBasicMainActivity with its VerifySysMainFragment), and the verification page that
 * the server names after the environment check (VerifySysWebExtActivity; when asked for a panel,
 * VerifySysPanelWebExtFragment in a bottom sheet), against the sign-in server's stand-in; when the server asks for a captcha first, the captcha dialog
 * (UCCaptchaDialogActivity3).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountVerifyTest {

    /**
     * Server the verification pages talk to; only the captcha test turns on its askCaptchaFirst
     * flag.
     */
    private AccountServerStandIn server;
    /**
     * Last sign-in page opened through openLoginPage, passed to AccountPages.end after each test;
     * JUnit makes a new test instance per method, so it is null when a test opens none.
     */
    private androidx.fragment.app.FragmentActivity signIn;

    @Before
    public void setUp() throws Exception {
        // The server is obtained first and handed to AccountPages.init before any test opens a
        // page.
        server = AccountPages.verificationServer();
        AccountPages.init(server);
    }

    @After
    public void tearDown() {
        AccountPages.end(signIn);
        // Reset after every test so that a captcha-first setting made by one test does not carry
        // into later tests that use the same server.
        server.askCaptchaFirst(false);
    }

    @Test
    public void verifyCallOpensTheVerificationScreenThenTheServersVerificationPage() throws Exception {
        // The last argument of AccountPages.call is the call's id, which the page's answer script
        // carries back, as verifyCallsThatLackAPartAreRefused checks.
        AcOpenWebActivity login = openLoginPage();
        WebView loginView = AccountPages.webView(login);
        AccountPages.call(loginView, "account", "CallMethodExecutor", verifyParams().put("businessId", "bind-device"), "5");

        // The verify call starts the verification screen rather than showing anything in the
        // sign-in page, so the started intent is taken from the sign-in activity's shadow and its
        // parcelled VerifyBusinessParamConfig is read back.
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(VerifySystemBasicMainActivity.class.getName(), next.getComponent().getClassName());
        VerifyBusinessParamConfig param = next.getParcelableExtra("key_verify_param");
        assertEquals("bind-device", param.businessId);
        // operateType is not a field of the call: for a call of type verify the test expects
        // VERIFY_TYPE, while businessId and appId pass through unchanged.
        assertEquals("VERIFY_TYPE", param.operateType);
        assertEquals("30001", param.appId);

        // AppStart.open launches the intent as a running activity so that its fragment manager can
        // be inspected.
        FragmentActivity verify = (FragmentActivity) AppStart.open(next);
        assertTrue(verify.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof VerifySysMainFragment));
        // The environment check's dialog shows, then the page that the server names opens.
        DialogFragment check = (DialogFragment) verify.getSupportFragmentManager().findFragmentByTag("VerifySysCheckEnvFragment");
        assertNotNull(check);
        // The page's intent is started only after the environment check, not at once, so it is
        // waited for, up to 100 ms.
        Intent web = AccountPages.awaitStarted(verify, Duration.ofMillis(100));
        assertEquals(VerifySysWebExtActivity.class.getName(), web.getComponent().getClassName());
        // The page address is the server's base URL followed by verify/page, passed in
        // key_web_url.
        assertEquals(server.baseUrl() + "verify/page", web.getStringExtra("key_web_url"));

        Activity page = AppStart.open(web);
        WebView view = AccountPages.webView(page);
        assertNotNull(view);
        // Only the prefix is checked because the loaded URL may carry more than the bare address;
        // the assertion message shows the actual URL on failure.
        assertTrue(Shadows.shadowOf(view).getLastLoadedUrl(),
                Shadows.shadowOf(view).getLastLoadedUrl().startsWith(server.baseUrl() + "verify/page"));
    }

    @Test
    public void verifyCallForAPanelShowsTheVerificationPageInABottomSheet() throws Exception {
        AcOpenWebActivity login = openLoginPage();
        WebView loginView = AccountPages.webView(login);
        // isPanel set to true asks for the bottom-sheet form of the verification page.
        AccountPages.call(loginView, "account", "CallMethodExecutor", verifyParams().put("businessId", "b2").put("isPanel", true), "9");
        FragmentActivity verify = (FragmentActivity) AppStart.open(Shadows.shadowOf(login).getNextStartedActivity());
        Intent web = AccountPages.awaitStarted(verify, Duration.ofMillis(100));
        // key_is_panel carries the panel request on to the web page activity.
        assertTrue(web.getBooleanExtra("key_is_panel", false));

        FragmentActivity page = (FragmentActivity) AppStart.open(web);
        // The sheet is looked up under the simple name of VerifySysBasicWebExtFragment; its
        // WebView sits in the dialog's window, not the activity's view tree, so it is searched
        // from the dialog's decor view.
        DialogFragment sheet = (DialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag(VerifySysBasicWebExtFragment.class.getSimpleName());
        assertNotNull(sheet);
        WebView view = AppStart.first(sheet.getDialog().getWindow().getDecorView(), WebView.class);
        assertNotNull(view);
        assertTrue(Shadows.shadowOf(view).getLastLoadedUrl().startsWith(server.baseUrl() + "verify/page"));
    }

    @Test
    public void backKeyOnTheVerificationPanelCancelsTheVerification() throws Exception {
        AcOpenWebActivity login = openLoginPage();
        AccountPages.call(AccountPages.webView(login), "account", "CallMethodExecutor",
                verifyParams().put("businessId", "b4").put("isPanel", true), "11");
        FragmentActivity verify = (FragmentActivity) AppStart.open(Shadows.shadowOf(login).getNextStartedActivity());
        FragmentActivity page = (FragmentActivity) AppStart.open(AccountPages.awaitStarted(verify, Duration.ofMillis(100)));
        COUIBottomSheetDialogFragment sheet = (COUIBottomSheetDialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag(VerifySysBasicWebExtFragment.class.getSimpleName());
        // The cast to COUIBottomSheetDialogFragment gives access to the main panel fragment, which
        // must be the panel form of the web page.
        assertTrue(sheet.getMainPanelFragment() instanceof VerifySysPanelWebExtFragment);

        // The panel hands the back key (on its way up) to the page, which has not asked to keep
        // it: the verification is cancelled and the page closes.
        sheet.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Idling the main looper lets posted work such as setting the result and finishing run
        // before the checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        // On cancel the page must return result code 145, with a key_verifyResult string that
        // contains VERIFY_RESULT_CODE_CANCEL.
        assertEquals(145, Shadows.shadowOf(page).getResultCode());
        String result = Shadows.shadowOf(page).getResultIntent().getStringExtra("key_verifyResult");
        assertTrue(result, result.contains("VERIFY_RESULT_CODE_CANCEL"));
    }

    @Test
    public void verificationPageSetsItsTitleBarWithShortColours() throws Exception {
        AcOpenWebActivity login = openLoginPage();
        AccountPages.call(AccountPages.webView(login), "account", "CallMethodExecutor", verifyParams().put("businessId", "b5"), "12");
        FragmentActivity verify = (FragmentActivity) AppStart.open(Shadows.shadowOf(login).getNextStartedActivity());
        Activity page = AppStart.open(AccountPages.awaitStarted(verify, Duration.ofMillis(100)));
        WebView view = AccountPages.webView(page);
        // The page's title bar: a back arrow, and colours in the short "#rgb" form, which are not read.
        AccountPages.call(view, "verify_sys", "setClientTitle", new JSONObject().put("homeAsUpIndicator", "back")
                .put("backColor", "#333").put("titleColor", "#333"), "13");
        // Even though the short colours are not read, the call is still answered: the evaluated
        // answer script carries the call id 13.
        assertTrue(Shadows.shadowOf(view).getLastEvaluatedJavascript().contains("\"13\""));
    }

    /**
     * ScriptWebView is installed as the WebView shadow so that the javascript: URLs loaded into
     * each view can be counted.
     */
    @Test
    @Config(shadows = AccountPages.ScriptWebView.class)
    public void verificationPagesNextItemRunsThePagesNextOnce() throws Exception {
        AcOpenWebActivity login = openLoginPage();
        AccountPages.call(AccountPages.webView(login), "account", "CallMethodExecutor", verifyParams().put("businessId", "b6"), "14");
        FragmentActivity verify = (FragmentActivity) AppStart.open(Shadows.shadowOf(login).getNextStartedActivity());
        Activity page = AppStart.open(AccountPages.awaitStarted(verify, Duration.ofMillis(100)));
        WebView view = AccountPages.webView(page);
        // A nextText value in setClientTitle makes the toolbar's next item visible.
        AccountPages.call(view, "verify_sys", "setClientTitle", new JSONObject().put("nextText", "Next"), "15");
        Toolbar toolbar = page.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.menu_next).isVisible());

        toolbar.getMenu().performIdentifierAction(R.id.menu_next, 0);
        // One tap must load the page's next() script exactly once; a count of two would mean the
        // tap is handled twice.
        assertEquals(1, AccountPages.ScriptWebView.count(view, "javascript:if(window.next){next()}"));
    }

    @Test
    public void verificationResultReachesTheVerificationScreenRecreatedMeanwhile() throws Exception {
        AcOpenWebActivity login = openLoginPage();
        AccountPages.call(AccountPages.webView(login), "account", "CallMethodExecutor", verifyParams().put("businessId", "b5"), "12");
        // Built through an ActivityController, not AppStart.open, so the same screen can be
        // recreated later in the test.
        ActivityController<VerifySystemBasicMainActivity> screen = Robolectric.buildActivity(
                VerifySystemBasicMainActivity.class, Shadows.shadowOf(login).getNextStartedActivity()).setup();
        AccountPages.awaitStarted(screen.get(), Duration.ofMillis(100));
        // The request code of the page launch is kept, because the result is later dispatched
        // under it to the recreated screen's registry.
        int requestCode = Shadows.shadowOf(screen.get()).getNextStartedActivityForResult().requestCode;
        // The phone is turned while the verification page is open: the screen is made again.
        screen.recreate();
        // The dispatch reaches the recreated screen only if it registered its result callback
        // again under the same request code.
        screen.get().getActivityResultRegistry().dispatchResult(requestCode, Activity.RESULT_OK,
                new Intent().putExtra("key_verifyResult", "{\"code\": \"VERIFY_RESULT_CODE_SUCCESS\"}"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The page's result reaches the screen, which passes it on and closes.
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void verificationThatAsksForACaptchaShowsTheCaptchaDialogFirst() throws Exception {
        // The server is asked to require a captcha before the verification; tearDown turns this
        // off again.
        server.askCaptchaFirst(true);
        AcOpenWebActivity login = openLoginPage();
        WebView loginView = AccountPages.webView(login);
        AccountPages.call(loginView, "account", "CallMethodExecutor", verifyParams().put("businessId", "b3"), "10");
        FragmentActivity verify = (FragmentActivity) AppStart.open(Shadows.shadowOf(login).getNextStartedActivity());
        // With the captcha required, the first activity the verification screen starts is the
        // captcha dialog, not the web page.
        Intent captcha = AccountPages.awaitStarted(verify, Duration.ofMillis(100));
        assertEquals(UCCaptchaDialogActivity3.class.getName(), captcha.getComponent().getClassName());
        // The captcha page's HTML comes from the server and is passed whole in the
        // EXTRA_CAPTCHA_HTML extra.
        assertTrue(captcha.getStringExtra("EXTRA_CAPTCHA_HTML").contains("Slide to verify"));

        FragmentActivity captchaPage = (FragmentActivity) AppStart.open(captcha);
        DialogFragment dialog = (DialogFragment) captchaPage.getSupportFragmentManager().findFragmentByTag("captcha");
        assertNotNull(dialog);
        View decor = dialog.getDialog().getWindow().getDecorView();
        assertTrue(AppStart.texts(decor).toString(), AppStart.texts(decor).contains("Security check"));
        // What the captcha page's script does when the user passes it.
        WebView view = AppStart.first(decor, WebView.class);
        // The bridge object is fetched from the shadow's registered javascript interfaces and
        // onVerifySuccess is invoked by reflection, as the page's script would call it;
        // setAccessible lets the call work when the bridge class is not public.
        Object bridge = Shadows.shadowOf(view).getJavascriptInterface("UCCaptchaBridge");
        Method passed = bridge.getClass().getMethod("onVerifySuccess", String.class);
        passed.setAccessible(true);
        passed.invoke(bridge, "captcha-ok");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Passing the captcha closes the captcha activity.
        assertTrue(captchaPage.isFinishing());
    }

    @Test
    public void verifyCallsThatLackAPartAreRefused() throws Exception {
        AcOpenWebActivity login = openLoginPage();
        WebView loginView = AccountPages.webView(login);
        // verifyParams alone has no businessId: no activity is started, yet an answer carrying id
        // 6 is still evaluated in the page.
        AccountPages.call(loginView, "account", "CallMethodExecutor", verifyParams(), "6");
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
        assertTrue(Shadows.shadowOf(loginView).getLastEvaluatedJavascript().contains("\"6\""));

        // This call has every field, but its type is login, so it is refused with a message that
        // names the wrong type.
        AccountPages.call(loginView, "account", "CallMethodExecutor", new JSONObject().put("type", "login").put("appId", "30001")
                .put("bizk", "k1").put("bizs", "s1").put("businessId", "b"), "7");
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
        String answer = Shadows.shadowOf(loginView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("type is not verify"));
    }

    /**
     * Fields every verify call shares (type verify, appId 30001, bizk and bizs); tests add
     * businessId and, for the panel, isPanel. A call with only these fields is refused.
     */
    private static JSONObject verifyParams() throws Exception {
        return new JSONObject().put("type", "verify").put("appId", "30001").put("bizk", "k1").put("bizs", "s1");
    }

    /**
     * Stores the opened page in signIn so that tearDown can end it, even when the test fails.
     */
    private AcOpenWebActivity openLoginPage() throws Exception {
        AcOpenWebActivity login = AccountPages.openLoginPage();
        signIn = login;
        return login;
    }
}

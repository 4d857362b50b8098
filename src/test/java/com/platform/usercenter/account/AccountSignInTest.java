/*
 * Runs the open-config sign-in end to end against an AccountServerStandIn on this machine. login
 * starts AcOpenWebActivity, and the test then does what the page's script would do: it posts
 * credentials to the server and hands the response's data to the bridge's setToken. After that it
 * reads the login callback and a following getUserInfo. Callbacks complete CompletableFutures,
 * which await drains by idling the main looper between short sleeps. A second test backs out of
 * the login page and expects a failed response.
 */
package com.platform.usercenter.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.platform.usercenter.account.ams.AcAccountManager;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.AcAccountInfo;
import com.platform.usercenter.account.sdk.open.web.AcOpenWebActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.account.AccountServerStandIn;

/**
 * The account jobs as the app reaches them (AccountSdkAgent: AcAccountManager.init with the open
 * config, then login and getUserInfo), against the sign-in server's stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {

    private AccountServerStandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new AccountServerStandIn().start(0);
        app = AccountPages.init(server);
    }

    @After
    public void tearDown() {
        // No sign-in page is kept here, so end is given null and only clears the server URL
        // property.
        server.stop();
        AccountPages.end(null);
    }

    @Test
    public void signInThroughTheLoginPageGivesTheProfile() throws Exception {
        CompletableFuture<AcApiResponse<AcAccountInfo>> result = new CompletableFuture<>();
        // The callback completes the future, which may happen on the main looper; await idles it
        // for that reason.
        AcAccountManager.login(result::complete);
        // Duration.ZERO moves no clock; the call only waits, polling, for the login to start its
        // page.
        Intent page = AccountPages.awaitStarted(app, Duration.ZERO);
        assertEquals(AcOpenWebActivity.class.getName(), page.getComponent().getClassName());

        // setup() runs the activity through create, start and resume, so the web view exists and
        // has loaded its first URL.
        AcOpenWebActivity activity = Robolectric.buildActivity(AcOpenWebActivity.class, page).setup().get();
        WebView webView = AccountPages.webView(activity);
        assertNotNull(webView);
        String url = Shadows.shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "account/login"));

        // What the page's script does: sign in on the server, hand the result to the page bridge.
        JSONObject signIn = post(server.baseUrl() + "account/login",
                new JSONObject().put("accountName", "ada").put("password", "secret").put("packageName", app.getPackageName()));
        assertTrue(signIn.toString(), signIn.getBoolean("success"));
        AccountPages.call(webView, "accountExternalSdk", "setToken",
                new JSONObject().put("loginResp", signIn.getJSONObject("data").toString()), "1");

        AcApiResponse<AcAccountInfo> response = await(result);
        assertTrue(response.getMsg(), response.isSuccess());
        assertEquals("ada", response.getData().getAccountName());
        // A successful login leaves a token stored in the client, which getUserInfo then relies
        // on.
        assertTrue(AcAccountManager.getClient().isTokenExist());

        CompletableFuture<AcApiResponse<AcAccountInfo>> info = new CompletableFuture<>();
        AcAccountManager.getUserInfo(info::complete);
        assertEquals("ada", await(info).getData().getAccountName());
    }

    @Test
    public void leavingTheLoginPageFailsTheSignIn() throws Exception {
        CompletableFuture<AcApiResponse<AcAccountInfo>> result = new CompletableFuture<>();
        AcAccountManager.login(result::complete);
        Intent page = AccountPages.awaitStarted(app, Duration.ZERO);
        AcOpenWebActivity activity = Robolectric.buildActivity(AcOpenWebActivity.class, page).setup().get();
        // Leaving before any setToken call ends the login with a failed response.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AcApiResponse<AcAccountInfo> response = await(result);
        assertFalse(response.isSuccess());
    }

    private static <T> T await(CompletableFuture<T> future) throws Exception {
        // At most 400 rounds of idle plus 25 ms sleep, about 10 s; get then throws
        // TimeoutException if the future is still not done after 1 s.
        for (int i = 0; i < 400 && !future.isDone(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return future.get(1, TimeUnit.SECONDS);
    }

    /**
     * Plain HTTP POST with a JSON body; getInputStream throws an IOException if the server answers
     * with an error status, which fails the test.
     */
    private static JSONObject post(String url, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}

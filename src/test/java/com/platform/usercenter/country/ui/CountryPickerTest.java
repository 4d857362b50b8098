package com.platform.usercenter.country.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.heytap.headset.AppStart;
import com.oplus.melody.account.AccountSdkAgent;
import com.platform.usercenter.account.ams.AcAccountManager;
import com.platform.usercenter.account.ams.AcOpenAccountConfig;
import com.platform.usercenter.account.sdk.open.web.AcOpenWebActivity;
import com.platform.usercenter.sdk.verifysystembasic.ui.AccountVerifyTest;
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.SelectCountryH5ContainerFragment;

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
 * The country picker as an account page asks for it: verify_sys.getCountryCallingCode with
 * openCountryListPage adds SelectCountryH5ContainerFragment, which opens CountryActivity (its
 * SelectCountryPanelFragment in a bottom sheet).
 */
@RunWith(RobolectricTestRunner.class)
public class CountryPickerTest {

    private AccountServerStandIn server;
    private Application app;
    private androidx.fragment.app.FragmentActivity signIn;

    @Before
    public void setUp() throws Exception {
        server = AccountVerifyTest.verificationServer();
        System.setProperty("usercenter.server.url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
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
        System.clearProperty("usercenter.server.url");
    }

    @Test
    public void countryCallOpensTheCountryListPanel() throws Exception {
        AccountSdkAgent.getInstance().login();
        FragmentActivity login = null;
        for (int i = 0; i < 600 && login == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                login = (AcOpenWebActivity) AppStart.open(intent);
                signIn = login;
            }
            Thread.sleep(25);
        }
        assertNotNull(login);
        WebView loginView = AppStart.first(login.getWindow().getDecorView(), WebView.class);
        // The verification's page calls (verify_sys) come with the verification, which the page's
        // verify call sets up.
        call(loginView, "account", "CallMethodExecutor", new JSONObject().put("type", "verify").put("appId", "30001")
                .put("bizk", "k1").put("bizs", "s1").put("businessId", "b1"), "1");
        Shadows.shadowOf(login).getNextStartedActivity();
        call(loginView, "verify_sys", "getCountryCallingCode", new JSONObject().put("openCountryListPage", true), "2");

        assertNotNull(login.getSupportFragmentManager().findFragmentByTag(SelectCountryH5ContainerFragment.TAG));
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CountryActivity.class.getName(), next.getComponent().getClassName());

        FragmentActivity picker = (FragmentActivity) AppStart.open(next);
        DialogFragment sheet = (DialogFragment) picker.getSupportFragmentManager().findFragmentByTag("bottom sheet");
        assertNotNull(sheet);
        assertTrue(AppStart.texts(sheet.getDialog().getWindow().getDecorView()).contains("Select country or region"));
    }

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

package com.platform.usercenter.country.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.heytap.headset.AppStart;
import com.platform.usercenter.account.AccountPages;
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.SelectCountryH5ContainerFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
    private androidx.fragment.app.FragmentActivity signIn;

    @Before
    public void setUp() throws Exception {
        server = AccountPages.verificationServer();
        AccountPages.init(server);
    }

    @After
    public void tearDown() {
        AccountPages.end(signIn);
    }

    @Test
    public void countryCallOpensTheCountryListPanel() throws Exception {
        FragmentActivity login = AccountPages.openLoginPage();
        signIn = login;
        WebView loginView = AccountPages.webView(login);
        // The verification's page calls (verify_sys) come with the verification, which the page's
        // verify call sets up.
        AccountPages.call(loginView, "account", "CallMethodExecutor", new JSONObject().put("type", "verify").put("appId", "30001")
                .put("bizk", "k1").put("bizs", "s1").put("businessId", "b1"), "1");
        Shadows.shadowOf(login).getNextStartedActivity();
        AccountPages.call(loginView, "verify_sys", "getCountryCallingCode", new JSONObject().put("openCountryListPage", true), "2");

        assertNotNull(login.getSupportFragmentManager().findFragmentByTag(SelectCountryH5ContainerFragment.TAG));
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CountryActivity.class.getName(), next.getComponent().getClassName());

        FragmentActivity picker = (FragmentActivity) AppStart.open(next);
        DialogFragment sheet = (DialogFragment) picker.getSupportFragmentManager().findFragmentByTag("bottom sheet");
        assertNotNull(sheet);
        assertTrue(AppStart.texts(sheet.getDialog().getWindow().getDecorView()).contains("Select country or region"));
    }
}

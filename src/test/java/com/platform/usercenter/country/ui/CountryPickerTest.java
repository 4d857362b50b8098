/*
 * Follows the country picker that a sign-in page's script opens. The shared verification server is
 * given a two-country list. The page first makes an account verify call, then a verify_sys
 * getCountryCallingCode call with openCountryListPage. The test follows the CountryActivity that
 * starts into its bottom sheet, waits for the list, taps Japan and reads the activity's result.
 */
package com.platform.usercenter.country.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;


import com.heytap.headset.AppStart;
import com.platform.usercenter.account.AccountPages;
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.SelectCountryH5ContainerFragment;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import standin.account.AccountServerStandIn;

/**
 * The country picker as an account page asks for it: verify_sys.getCountryCallingCode with
 * openCountryListPage adds SelectCountryH5ContainerFragment, which opens CountryActivity (its
 * SelectCountryPanelFragment in a bottom sheet).
 */
@RunWith(RobolectricTestRunner.class)
public class CountryPickerTest {

    private AccountServerStandIn server;
    /**
     * Kept so that tearDown can back out of the sign-in page.
     */
    private androidx.fragment.app.FragmentActivity signIn;

    @Before
    public void setUp() throws Exception {
        // The list groups countries under initial-letter keys ("C", "J"), each with a name,
        // calling code and country code; the server is shared by the whole process.
        server = AccountPages.verificationServer().countries("{\"defaultCountryCode\": \"CN\", \"countryList\": {"
                + "\"C\": [{\"countryName\": \"China\", \"countryCallingCode\": \"+86\", \"countryCode\": \"CN\"}],"
                + "\"J\": [{\"countryName\": \"Japan\", \"countryCallingCode\": \"+81\", \"countryCode\": \"JP\"}]}}");
        AccountPages.init(server);
    }

    @After
    public void tearDown() {
        // The shared verification server is not stopped here, since other tests in the process use
        // it.
        AccountPages.end(signIn);
    }

    @Test
    public void countryCallListsTheServersCountriesAndReturnsTheChosenOne() throws Exception {
        FragmentActivity login = AccountPages.openLoginPage();
        signIn = login;
        WebView loginView = AccountPages.webView(login);
        // The verification's page calls (verify_sys) come with the verification, which the page's
        // verify call sets up.
        AccountPages.call(loginView, "account", "CallMethodExecutor", new JSONObject().put("type", "verify").put("appId", "30001")
                .put("bizk", "k1").put("bizs", "s1").put("businessId", "b1"), "1");
        // Drops whatever the verify call started, so the next read returns the picker's intent.
        Shadows.shadowOf(login).getNextStartedActivity();
        AccountPages.call(loginView, "verify_sys", "getCountryCallingCode", new JSONObject().put("openCountryListPage", true), "2");

        // The picker's container fragment is added to the sign-in activity under its TAG.
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag(SelectCountryH5ContainerFragment.TAG));
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CountryActivity.class.getName(), next.getComponent().getClassName());

        FragmentActivity picker = (FragmentActivity) AppStart.open(next);
        // The sheet is found by the fragment tag "bottom sheet".
        DialogFragment sheet = (DialogFragment) picker.getSupportFragmentManager().findFragmentByTag("bottom sheet");
        assertNotNull(sheet);
        // The sheet is a dialog, so its views live in the dialog's own window and not in the
        // activity's view tree.
        View panel = sheet.getDialog().getWindow().getDecorView();
        assertTrue(AppStart.texts(panel).contains("Select country or region"));
        // The server's list, under its group headers.
        // The panel asks for the list half a second after it opens.
        for (int i = 0; i < 100 && AppStart.withText(panel, "Japan") == null; i++) {
            // Each round advances the main looper's clock by 100 ms, so up to 100 rounds cover 10
            // s of looper time; the 50 ms sleep gives the background fetch real time to finish.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The group headers "C" and "J" appear alongside each country's name and calling code.
        assertTrue(AppStart.texts(panel).toString(), AppStart.texts(panel).containsAll(Arrays.asList("C", "China", "+86", "J", "Japan", "+81")));
        View japan = AppStart.withText(panel, "Japan");
        // Climbs from the text view to the row that is the RecyclerView's direct child, so the
        // click goes to the whole row.
        while (!(japan.getParent() instanceof RecyclerView)) {
            japan = (View) japan.getParent();
        }
        japan.performClick();
        // The chosen country goes back to the page that asked.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        Intent chosen = Shadows.shadowOf(picker).getResultIntent();
        // The result carries the chosen country's name, calling code and country code, the last
        // under COUNTRY_LANGUAGE.
        assertEquals("Japan", chosen.getStringExtra(CountryActivity.COUNTRY_NAME));
        assertEquals("+81", chosen.getStringExtra(CountryActivity.COUNTRY_CODE));
        assertEquals("JP", chosen.getStringExtra(CountryActivity.COUNTRY_LANGUAGE));
    }
}

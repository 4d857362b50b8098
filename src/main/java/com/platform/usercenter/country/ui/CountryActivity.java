/*
 * Hosts the country picker panel and returns the chosen country to the caller as the activity
 * result. onCreate makes sure the SDK config exists, makes the status bar transparent, reads the
 * launch extras and shows a SelectCountryPanelFragment. The fragment's callback puts the name,
 * mobile prefix and language into a result intent under the COUNTRY_* keys, sets RESULT_OK and
 * finishes. A null country finishes without setting a result, so the caller sees the default
 * canceled result.
 */
package com.platform.usercenter.country.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.platform.usercenter.country.bean.Country;
import com.platform.usercenter.country.open.SelectCountrySdkClient;
import com.platform.usercenter.country.open.SelectCountrySdkConfig;
import com.platform.usercenter.tools.os.UCRuntimeEnvironment;
import com.platform.usercenter.tools.ui.BarUtils;

public class CountryActivity extends AppCompatActivity {
    public static final String KEY_EXTRA_IS_EXP = "KEY_EXTRA_IS_EXP";
    public static final String KEY_EXTRA_ONLY_SHOW_AREA_NAME = "KEY_EXTRA_ONLY_SHOW_AREA_NAME";
    public static final String KEY_EXTRA_LAUNCHER_IN_MODAL = "EXTRA_OPEN_IN_MODAL";
    public static final String KEY_EXTRA_NEED_HIDE_NAVIGATION_BAR = "KEY_EXTRA_NEED_HIDE_NAVIGATION_BAR";
    /**
     * Callers read the returned extras by these keys.
     */
    public static String COUNTRY_NAME = "Country_name";
    public static String COUNTRY_CODE = "Country_code";
    public static String COUNTRY_LANGUAGE = "Country_language";
    private boolean mIsOpenInModal;
    private Intent mIntent;

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SelectCountrySdkClient.get().getSelectCountrySdkConfig() == null) {
            SelectCountrySdkClient.get().init(new SelectCountrySdkConfig.Builder().create());
        }
        BarUtils.setStatusBarColor(this,Color.TRANSPARENT);
        boolean fullScreen = false;
        // If reading the extras throws, both flags keep their default of false and the panel still
        // opens.
        try {
            Intent intent = getIntent();
            mIsOpenInModal = intent.getBooleanExtra(KEY_EXTRA_LAUNCHER_IN_MODAL, false);
            fullScreen = intent.getBooleanExtra(KEY_EXTRA_NEED_HIDE_NAVIGATION_BAR, false);
        } catch (Exception e) {
            //ignore
        }

        // The exp flag falls back to UCRuntimeEnvironment.sIsExp when the extra is absent, and the
        // area-name-only flag falls back to false.
        SelectCountryPanelFragment contentFragment = new SelectCountryPanelFragment(getIntent().getBooleanExtra(KEY_EXTRA_IS_EXP, UCRuntimeEnvironment.sIsExp),getIntent().getBooleanExtra(KEY_EXTRA_ONLY_SHOW_AREA_NAME, false), country -> {
            mIntent = new Intent();
            if (country != null) {
                mIntent.putExtra(COUNTRY_NAME, country.name);
                mIntent.putExtra(COUNTRY_CODE, country.mobilePrefix);
                mIntent.putExtra(COUNTRY_LANGUAGE, country.language);
                setResult(Activity.RESULT_OK, mIntent);
            }

            finish();
        });
        SelectCountryPanelFragment.showPanelFragment(this, contentFragment, getSupportFragmentManager(), fullScreen);

    }
}

/*
 * Shows MoreSettingFragment in the fragment container, reusing an instance already held under its
 * tag.
 */
package com.oplus.melody.ui.component.detail.moresetting;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.oplus.melody.R;

import app.earphone.BaseActivity;

/** The more-settings page of a device ("/ui/more_setting"); the intent's extras name the device. */
public class MoreSettingActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the manager may already hold the fragment under this tag; reusing it
        // avoids a second instance.
        Fragment fragment = fragmentManager.findFragmentByTag("MoreSettingFragment");
        if (fragment == null) {
            fragment = new MoreSettingFragment();
        }
        // Extras may be null; the fragment then reads its values from an empty Bundle instead.
        fragment.setArguments(getIntent().getExtras());
        fragmentManager.beginTransaction().replace(R.id.fragmentLayout, fragment, "MoreSettingFragment").commit();
    }
}

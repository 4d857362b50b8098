/*
 * Builds the wear detection screen: it supplies the layout, then on creation obtains a
 * WearDetectionFragment, hands it the launching intent's extras as arguments and shows it in the
 * layout's container under a fixed tag.
 */
package com.oplus.melody.ui.component.detail.weardetection;

import app.async.ErrorFactory;

import fragments.WearDetectionFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.earphone.BaseActivity;

import com.oplus.melody.R;

import helpers.FragmentHelper;

public class WearDetectionActivity extends BaseActivity {
    /** The page's layout, with the container (2131297101) that the fragment is shown in. */
    @Override
    public int getLayoutResId() {
        return R.layout.melody_ui_activity_wear_detection;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Called first so that, when the activity is recreated, the fragment manager restores
        // earlier fragments and the tag lookup below can find them.
        super.onCreate(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Reuse a fragment the manager already holds before creating a new one.
        Fragment fragment = fragmentManager.findFragmentByTag("WearDetectionFragment");
        if (fragment == null) {
            // Builds through the manager's FragmentFactory, so a custom factory set on the manager
            // decides how the fragment is constructed.
            fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), WearDetectionFragment.class.getName());
        }
        if (fragment == null) {
            throw ErrorFactory.create(0, "unable to create WearDetectionFragment");
        }
        // Arguments are set on both a reused and a freshly created fragment.
        fragment.setArguments(getIntent().getExtras());
        // The tag matches the lookup above, so this fragment is found again on the next creation.
        FragmentHelper.show(getSupportFragmentManager(), 2131297101, fragment, "WearDetectionFragment", true);
    }
}

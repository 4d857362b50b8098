package com.oplus.melody.ui.component.detail.zenmode.v2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.detail.FetchResourceActivity;

import com.oplus.melody.R;

import ui.zenmode.scene.ZenModeMainFragment;

/**
 * The zen mode page of route /ui/zen_mode/main_v2 (ZenModeItem's kind 2): once the product's
 * resource is fetched, it shows ZenModeMainFragment ("ZenModeMainFragmentV2") with it.
 */
public class ZenModeMainActivityV2 extends FetchResourceActivity {
    private static final String FRAGMENT_TAG = "ZenModeMainFragmentV2";

    /** The bundle with the fetched resource becomes the fragment's arguments; the fragment is made once. */
    @Override
    public final void onResourceFetched(Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = fragmentManager.getFragmentFactory().instantiate(getClassLoader(), ZenModeMainFragment.class.getName());
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction().replace(R.id.fragmentLayout, fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
    }
}

/*
 * Shows the zen mode page once the base activity has fetched its resources. The fetched bundle
 * becomes the arguments of one reused ZenModeFragment, which is then placed into the layout's
 * fragment container.
 */
package com.oplus.melody.ui.component.detail.zenmode.main;

import ui.callback.ZenModeFragment;

import app.detail.FetchResourceActivity;
import logging.LogHelper;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.oplus.melody.R;

public class ZenModeMainActivity extends FetchResourceActivity {
    private static final String TAG = "ZenModeMainActivity";
    public ZenModeFragment mZenModeMainFragment;

    @Override
    public final void onResourceFetched(Bundle bundle) {
        LogHelper.appendAndLog(new StringBuilder("switchFragment: mZenModeMainFragment == null"), this.mZenModeMainFragment == null, TAG);
        // The fragment is built once through the fragment factory and kept in the field, so later
        // fetches only hand it new arguments.
        if (this.mZenModeMainFragment == null) {
            this.mZenModeMainFragment = (ZenModeFragment) getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), ZenModeFragment.class.getName());
        }
        this.mZenModeMainFragment.setArguments(bundle);
        // The commit allows state loss, so it does not throw when the fetch finishes after the
        // activity has saved its state.
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The base layout's fragment container holds the page.
        fragmentManager.beginTransaction().replace(R.id.fragmentLayout, this.mZenModeMainFragment, null).commitAllowingStateLoss();
    }
}

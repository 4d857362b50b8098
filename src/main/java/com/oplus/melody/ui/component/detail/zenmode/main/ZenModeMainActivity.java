package com.oplus.melody.ui.component.detail.zenmode.main;

import ui.callback.ZenModeFragment;

import app.detail.FetchResourceActivity;
import logging.LogHelper;

import android.os.Bundle;

import androidx.fragment.app.l_2;
import androidx.fragment.app.s_2;

import com.oplus.melody.R;

public class ZenModeMainActivity extends FetchResourceActivity {
    private static final String TAG = "ZenModeMainActivity";
    public ZenModeFragment mZenModeMainFragment;

    /**
     * The bundle with the fetched resources becomes the fragment's arguments on every fetch.
     */
    @Override
    public final void onResourceFetched(Bundle bundle) {
        LogHelper.appendAndLog(new StringBuilder("switchFragment: mZenModeMainFragment == null"), this.mZenModeMainFragment == null, TAG);
        // The fragment is created only once; later fetches reuse it and only swap its arguments.
        if (this.mZenModeMainFragment == null) {
            l_2 fragmentFactory = u().I();
            getClassLoader();
            this.mZenModeMainFragment = (ZenModeFragment) fragmentFactory.a(ZenModeFragment.class.getName());
        }
        this.mZenModeMainFragment.setArguments(bundle);
        s_2 fragmentManager = u();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        transaction.d(R.id.content, this.mZenModeMainFragment, null);
        transaction.h(true, true);
    }
}

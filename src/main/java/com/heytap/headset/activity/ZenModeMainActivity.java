/*
 * Zen mode main screen: onCreate sets the title from a string resource, and getFragmentClassName
 * names ZenModeMainFragment for the base activity to use.
 */
package com.heytap.headset.activity;

import android.os.Bundle;

import com.heytap.headset.R;

import app.earphone.BaseActivity;
import d.f.d.i.ZenModeMainFragment;

public class ZenModeMainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getTitleText());

    }

    @Override
    public String getFragmentClassName() {
        return ZenModeMainFragment.class.getName();
    }

    public String getTitleText() {
        return getString(R.string.zen_mode_title);
    }


}

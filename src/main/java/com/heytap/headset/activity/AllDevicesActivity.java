/*
 * Hosts AllDevicesFragment by returning its class name to the host base class.
 */
package com.heytap.headset.activity;

import app.fragment2.FragmentHostActivity;
import core.headset.app.fragment.AllDevicesFragment;

/**
 * 所有设备列表。
 */
public class AllDevicesActivity extends FragmentHostActivity {
    @Override
    public String getFragmentName() {
        return AllDevicesFragment.class.getName();
    }
}

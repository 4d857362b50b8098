package com.heytap.headset.activity;

import core.headset.app.base.BaseFragmentActivity;
import core.headset.app.fragment.AllDevicesFragment;

/**
 * 所有设备列表。
 */
public class AllDevicesActivity extends BaseFragmentActivity {
    @Override
    public String getFragmentName() {
        // The screen's content is AllDevicesFragment, given by its class name.
        return AllDevicesFragment.class.getName();
    }
}

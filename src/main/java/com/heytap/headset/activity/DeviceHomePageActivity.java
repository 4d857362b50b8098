/*
 * Hosts HomeFragment for one device and stays alive on back by moving the task to the background.
 * When the activity receives a new intent, it passes that intent's device extras to the existing
 * fragment.
 */
package com.heytap.headset.activity;

import androidx.fragment.app.Fragment;

import android.content.Intent;
import android.os.Bundle;

import app.fragment2.FragmentHostActivity;
import core.headset.app.fragment.HomeFragment;
import core.headset.sdk.device.data.model.DeviceInfo;

import com.heytap.headset.libraries.bean.WhiteListInfo;

/**
 * 设备详情/展示页面。
 */
public class DeviceHomePageActivity extends FragmentHostActivity {

    /**
     * Goes through onBackPressed, so it sends the task to the background rather than finishing.
     */
    public void navigateBack() {
        this.onBackPressed();
    }

    @Override
    public String getFragmentName() {
        return HomeFragment.class.getName();
    }

    @Override
    public void onBackPressed() {
        // 返回时不 finish，只把任务移到后台。
        moveTaskToBack(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Fragment fragment = getCurrentFragment();
        // With no current fragment, the new intent's extras are dropped.
        if (fragment == null) {
            return;
        }
        // Any of the three extras may be absent, in which case null is passed on. The current
        // fragment is cast to HomeFragment without a check.
        String fromKey = intent.getStringExtra("from_key");
        WhiteListInfo.WhiteListBean supportInfo = (WhiteListInfo.WhiteListBean)intent.getSerializableExtra("white_info");
        DeviceInfo deviceInfo = intent.getParcelableExtra("device_info");
        ((HomeFragment) fragment).setDeviceInfo(supportInfo, deviceInfo, fromKey);
    }

}

/*
 * Hosts ScanFragment and closes itself when the event bus delivers event id 19.
 */
package com.heytap.headset.activity;

import android.os.Bundle;

import app.fragment2.FragmentHostActivity;
import core.headset.app.fragment.ScanFragment;
import core.headset.app.common.event.EventMessage;
import core.headset.app.common.event.EventSubscriber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫描界面宿主
 */
@EventSubscriber
public class ScanActivity extends FragmentHostActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public String getFragmentName() {
    return ScanFragment.class.getName();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(EventMessage eventParam) {
    if (eventParam == null) {
      return;
    }

    // Null messages and any other event id leave the activity open.
    if (eventParam.eventId == 19) {
      finish();
    }
  }
}

package com.heytap.headset.activity;

import android.os.Bundle;

import b.d.b.c.BaseFragmentActivity;
import b.d.b.f.ScanFragment;
import b.d.b.g.a.EventParam;
import b.d.b.g.a.RegisterEventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫描界面宿主
 */
@RegisterEventBus
public class ScanActivity extends BaseFragmentActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public String getFragmentName() {
    return ScanFragment.class.getName();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(EventParam eventParam) {
    if (eventParam == null) {
      return;
    }

    if (eventParam.id == 19) {
      finish();
    }
  }
}

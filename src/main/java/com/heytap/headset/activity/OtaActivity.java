/*
 * Hosts the firmware upgrade flow. It starts on VersionFragment, which gets the device and
 * firmware read from the intent. On its start event, it swaps in UpgradingFragment and starts the
 * upgrade. The back buttons of either fragment and the system back all go through confirmExit,
 * which asks for confirmation only while the upgrade state is 1.
 */
package com.heytap.headset.activity;

import base.util.common.CommonUtils;
import androidx.fragment.app.Fragment;

import android.content.Intent;
import android.os.Bundle;

import core.headset.sdk.device.data.model.DeviceInfo;
import b.d.b.a.ExitConfirmListener;
import b.d.b.a.OnFragmentEventListener;
import app.fragment2.FragmentHostActivity;
import b.d.b.f.UpgradingFragment;
import b.d.b.f.VersionFragment;
import b.d.b.j.a.ExitConfirmDialog;

import com.heytap.headset.R;
import com.heytap.headset.libraries.net.bean.FirmwareEntity;

public class OtaActivity extends FragmentHostActivity implements OnFragmentEventListener {
  public UpgradingFragment upgradeController;
  public DeviceInfo deviceInfo;
  public FirmwareEntity firmwareEntity;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    if (intent != null) {
      deviceInfo = intent.getParcelableExtra("device_info");
      firmwareEntity = (FirmwareEntity) intent.getSerializableExtra("firmware_info");
      CommonUtils.log("OtaActivity", "mDeviceInfo = " + deviceInfo);
      CommonUtils.log("OtaActivity", "mFirmwareEntity = " + firmwareEntity);
    }
    // Only a current fragment that is a VersionFragment gets this listener and the intent data.
    Fragment fragment = getCurrentFragment();
    if (fragment != null && fragment instanceof VersionFragment) {
      ((VersionFragment) fragment).listener = (this);
      ((VersionFragment) fragment).deviceInfo=(deviceInfo);
      ((VersionFragment) fragment).firmwareEntity=(firmwareEntity);
    }
  }

  public final void confirmExit() {
    // State 1 opens the exit confirmation dialog; any other state, or no upgrade started yet,
    // finishes at once.
    if (upgradeController != null && upgradeController.getUpgradeState() == 1) {
      ExitConfirmDialog dialog = new ExitConfirmDialog(this);
      dialog.listener = new ExitConfirmListener(this,dialog);
      dialog.show();
    } else {
      finish();
    }
  }

  public static DeviceInfo getDeviceInfo(OtaActivity activity) {
    return activity.deviceInfo;
  }

  @Override
  public void onFragmentEvent(Fragment fragment, int eventType) {
    if (fragment == null) {
      return;
    }
    // eventType is the id of the view the fragment reports.
    switch (eventType) {
      case R.id.btn_start_ota:
        upgradeController = (UpgradingFragment) showFragment(UpgradingFragment.class.getName());
        upgradeController.setListener(this);
        upgradeController.startUpgrade(this.deviceInfo, this.firmwareEntity);
        break;
      case R.id.iv_version_back:
      case R.id.iv_upgrading_back:
        confirmExit();
        break;
    }
  }

  @Override
  public String getFragmentName() {
    return VersionFragment.class.getName();
  }

  @Override
  public void onBackPressed() {
    confirmExit();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops the fragment reference once the activity is destroyed.
    upgradeController = null;
  }
}

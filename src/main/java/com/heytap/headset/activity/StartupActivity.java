package com.heytap.headset.activity;

import base.util.common.CommonUtils;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.earphone.BaseActivity;
import app.tasks.EarphoneInfo;
import core.headset.sdk.device.data.model.DeviceInfo;
import startup.NextStepRunnable;
import startup.ProductConfigCallback;
import startup.UserCheckCallback;
import lib.headset.core.product.ProductConfigManager;
import startup.HandlerUtils;
import startup.UserCheckHelper;

import com.garberex.appcompat.panel.COUIBottomSheetDialog;
import com.heytap.headset.MainActivity;
import com.heytap.headset.R;
import com.heytap.headset.widget.RuntimePermissionAlert;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import startup.StartupRunnable;

/**
 * 开机界面，启动时检查用户
 */
public class StartupActivity extends BaseActivity {

  // Read by other classes only to make sure this class is loaded.
  public static int sFlag;
  public static int sState;
  public static int CLASS_INIT;

  // The known devices by address, and whether a device card of the maker's own is known
  // (StartupRunnable action 1 sets it).
  public final Map<String, EarphoneInfo> mDeviceItemMap = new ConcurrentHashMap<>();
  public boolean mHasOplusDevice;
  public boolean mConnectChecked;
  // The privacy statement sheet (StartupRunnable action 0) and the sheet shown after it is
  // rejected (PrivacyDialogCallback).
  public COUIBottomSheetDialog mStatementDialog;
  public COUIBottomSheetDialog statementDialog;
  public RuntimePermissionAlert mRuntimePermissionAlert;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_startup;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // layoutInDisplayCutoutMode exists from API 28. It is set before super.onCreate so the window
    // attributes are in place before the base class sets up the layout.
    if (Build.VERSION.SDK_INT >= 28) {
      Window window = getWindow();
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      window.setAttributes(lp);
    }
    super.onCreate(savedInstanceState);
    // Taken before the activity starts: the alert registers its result launcher on create.
    mRuntimePermissionAlert = RuntimePermissionAlert.getInstance(this);
    // The privacy statement comes first; once it is accepted and the permissions are granted,
    // checkConnectDevice goes on to the user check.
    new StartupRunnable(this, 0).run();
  }

  public COUIBottomSheetDialog getBottomSheetDialog() {
    return mStatementDialog;
  }

  public void checkConnectDevice() {
    CommonUtils.log("StartupActivity","start checkUser: ");
    UserCheckHelper.checkUser(new UserCheckCallback(this));
  }

  public void requestRuntimePermissions() {
    // The answer of the permission dialog goes on to the user check, or closes the app.
    mRuntimePermissionAlert.setResultListener(granted -> {
      if (granted) {
        checkConnectDevice();
      } else {
        finish();
      }
    });
    mRuntimePermissionAlert.checkPermissions(true, true);
  }

  public void goToMainPage() {
    startActivity(new Intent(this, MainActivity.class));
    finish();
  }

  public void goToPermissionPage() {
    requestRuntimePermissions();
  }

  public final void scheduleNext() {
    // Runs the next startup step on the main thread after one second.
    HandlerUtils.getMainHandler().postDelayed(new NextStepRunnable(this), 1000L);
  }

  public final void checkUser(final DeviceInfo deviceInfo) {
    // deviceInfo must not be null, because its product id keys the config request.
    ProductConfigManager.Holder.INSTANCE.request(deviceInfo.getProductId(), new ProductConfigCallback(this, deviceInfo));
  }

  public static void postNext(StartupActivity activity) {
    activity.scheduleNext();
  }

  public static void requestCheckUser(StartupActivity activity, DeviceInfo deviceInfo) {
    activity.checkUser(deviceInfo);
  }
}

package com.heytap.headset.activity;

import a.b.a.CommonUtils;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import b.d.a.g.a.b.DeviceInfo;
import b.d.b.a.NextStepRunnable;
import b.d.b.a.ProductConfigCallback;
import b.d.b.a.UserCheckCallback;
import b.d.b.c.BaseActivity;
import b.d.b.g.c.ProductConfigManager;
import b.d.b.g.d.b.HandlerUtils;
import b.d.b.g.d.b.UserCheckHelper;

import com.heytap.headset.R;

/**
 * 开机界面，启动时检查用户
 */
public class StartupActivity extends BaseActivity {

  @Override
  public int getLayoutId() {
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
    CommonUtils.log("StartupActivity","start checkUser: ");
    UserCheckHelper.checkUser(new UserCheckCallback(this));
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

/*
 * Shows one headset control entry, passed in the intent as "white_control", with the function
 * currently set for the left and right side, and opens a dialog for a side when it is tapped.
 * onCreate finds the views and then fills them from the intent. sendFunctionCommand turns the
 * control's current function into a KeyFunction and posts it as event 4150 with the device
 * address. Leaving by the back view or the back key returns the control with result code 1.
 * Connection events for the same address show or hide a shadow view.
 */
package com.heytap.headset.activity;

import base.util.common.CommonUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import b.d.a.c.a.KeyFunction;
import b.d.b.a.ControlSelectListener;
import app.earphone.BaseActivity;
import b.d.b.d.ControlTextUtils;
import core.headset.app.common.event.EventMessage;
import core.headset.app.common.event.EventSubscriber;
import b.d.b.j.a.ControlFunctionDialog;

import com.heytap.headset.R;
import com.heytap.headset.libraries.bean.WhiteListInfo;
import com.heytap.headset.view.HeyTextView;

import core.headset.sdk.device.data.model.DeviceInfo;
import core.headset.sdk.manager.DeviceRepository;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventSubscriber
public class HeadsetControlInfoActivity extends BaseActivity implements View.OnClickListener {
  public HeyTextView backView;
  public RelativeLayout leftActionLayout;
  public RelativeLayout rightActionLayout;
  public HeyTextView leftStateView, rightStateView;
  /**
   * Stays null when the intent lacks "white_control"; then every click except back does nothing.
   */
  public WhiteListInfo.WhiteListBean.FunctionBean.ControlBean control;
  public DeviceInfo deviceInfo;
  public ControlFunctionDialog dialog;
  public View view_shadow;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_headset_control_info;
  }

  /**
   * Returns early without an intent or a control, so the views keep their layout text; needs
   * initView to have run, since it writes into the found views.
   */
  public void initData() {
    Intent intent = getIntent();
    if (intent == null) {
      return;
    }
    control = (WhiteListInfo.WhiteListBean.FunctionBean.ControlBean) intent.getSerializableExtra("white_control");
    if (control == null) {
      return;
    }
    deviceInfo = intent.getParcelableExtra("device_info");
    backView.setText(ControlTextUtils.getControlTitle(this, control) );
    leftStateView.setText(ControlTextUtils.getFunctionText(this, control.mLeftCurrentSupport));
    rightStateView.setText(ControlTextUtils.getFunctionText(this, control.mRightCurrentSupport));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The views of the layout set by the base class, then their data.
    initView();
    // Must follow initView: initData sets text on views that initView looks up.
    initData();
  }

  public void initView() {
    backView = findViewById(R.id.tv_back);
    leftActionLayout = findViewById(R.id.rl_action_left);
    rightActionLayout = findViewById(R.id.rl_action_right);
    leftStateView = findViewById(R.id.tv_action_left_state);
    rightStateView = findViewById(R.id.tv_action_right_state);
    view_shadow = findViewById(R.id.view_shadow);
    backView.setOnClickListener( this);
    leftActionLayout.setOnClickListener( this);
    rightActionLayout.setOnClickListener( this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_back:
        if (control != null) {
          Intent intent = new Intent();
          intent.putExtra("white_control", control);
          CommonUtils.log("HeadsetControlInfoActivity", "back click setResult..");
          // The result carries the same control object that the dialog is given, so any change
          // made through it reaches the caller.
          setResult(1, intent);
        }
        finish();
        break;
      case R.id.rl_action_left:
        if (control != null) {
          showDialog(0);
        }
        break;
      case R.id.rl_action_right:
        if (control != null) {
          showDialog(1);
        }
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Same result as the back view, but super handles the key and closes the activity.
    if (keyCode == KeyEvent.KEYCODE_BACK && control != null) {
      Intent intent = new Intent();
      intent.putExtra("white_control", control);
      CommonUtils.log("HeadsetControlInfoActivity", "back click setResult..");
      setResult(1, intent);
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * control_types is 0 for the left side and 1 for the right; a dialog that is already open is
   * dismissed first, so only one is shown.
   */
  public final void showDialog(int control_types) {
    if (dialog != null) {
      dialog.dismiss();
    }
    dialog = new ControlFunctionDialog(this);
    dialog.listener = new ControlSelectListener(this);

    dialog.control = control;
    dialog.controlType=control_types;
    dialog.show();
  }

  /**
   * The click type is checked in this order: double click, then triple click, then touch. It sets
   * the third KeyFunction value to 2, 3 or 5. control_type 0, 1 and 2 pick the first value 1, 2 or
   * 4 and read mLeftCurrentSupport, mRightCurrentSupport or mCurrentSupport. The last value comes
   * from toFunctionCode with the product id. For example, touch on the right gives KeyFunction(2,
   * 1, 5, code).
   */
  public static void sendFunctionCommand(HeadsetControlInfoActivity context, int control_type) {
    KeyFunction keyValue = null;
    int doubleClickMode;
    if (context.control.isDoubleClick()) {
      if (control_type == 0) {
        doubleClickMode =CommonUtils.toFunctionCode(context.control.mLeftCurrentSupport, context.deviceInfo.getProductId());
        keyValue = new KeyFunction(1, 1, 2, doubleClickMode);
      } else if (control_type == 1) {
        doubleClickMode = CommonUtils.toFunctionCode(context.control.mRightCurrentSupport, context.deviceInfo.getProductId());
        keyValue = new KeyFunction(2, 1, 2, doubleClickMode);
      }else if (control_type == 2) {
        doubleClickMode =CommonUtils.toFunctionCode(context.control.mCurrentSupport, context.deviceInfo.getProductId());
        keyValue = new KeyFunction(4, 1, 2, doubleClickMode);
      }
    } else if (context.control.isTripleClick()) {
      if (control_type == 0) {
        int tripleClickMode = CommonUtils.toFunctionCode(context.control.mLeftCurrentSupport, context.deviceInfo.getProductId());
        keyValue = new KeyFunction(1, 1,  3, tripleClickMode);
      } else if (control_type == 1) {
        int tripleClickMode = CommonUtils.toFunctionCode(context.control.mRightCurrentSupport, context.deviceInfo.getProductId());
        keyValue = new KeyFunction(2, 1, 3, tripleClickMode);
      }else if (control_type == 2) {
        int tripleClickMode = CommonUtils.toFunctionCode(context.control.mCurrentSupport, context.deviceInfo.getProductId());
        keyValue = new KeyFunction(4, 1,  3, tripleClickMode);
      }
    } else if (context.control.isTouch()) {
      if (control_type == 0) {
        int touchMode = CommonUtils.toFunctionCode(context.control.mLeftCurrentSupport, context.deviceInfo.getProductId());
        keyValue = new KeyFunction(1, 1, 5, touchMode);
      } else if (control_type == 1) {
        int touchMode = CommonUtils.toFunctionCode(context.control.mRightCurrentSupport, context.deviceInfo.getProductId());
        keyValue = new KeyFunction(2, 1, 5, touchMode);
      }else if (control_type == 2) {
        int touchMode = CommonUtils.toFunctionCode(context.control.mCurrentSupport, context.deviceInfo.getProductId());
        keyValue = new KeyFunction(4, 1, 5, touchMode);
      }
    }

    // No click flag matched, or control_type was not 0 to 2, so nothing is sent.
    if (keyValue == null) {
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putString("extra_bt_set_address", context.deviceInfo.getAddress());
    bundle.putParcelableArray("extra_bt_set_key_function", new KeyFunction[]{keyValue});
    // The bundle holds the device address and a one-element KeyFunction array.
    CommonUtils.postEvent(new EventMessage(4150, bundle));
  }

  /**
   * Static accessors for code outside the instance.
   */
  public static WhiteListInfo.WhiteListBean.FunctionBean.ControlBean getControl(HeadsetControlInfoActivity activity) {
    return activity.control;
  }

  public static HeyTextView getLeftStateView(HeadsetControlInfoActivity activity) {
    return activity.leftStateView;
  }

  public static HeyTextView getRightStateView(HeadsetControlInfoActivity activity) {
    return activity.rightStateView;
  }


  /**
   * Runs on the main thread, so it may touch views and show a dialog or toast directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(EventMessage eventParam) {
    if (eventParam == null) {
      return;
    }
    // Without the device from the intent there is no address to compare, so every event is
    // ignored.
    if (deviceInfo == null) {
      return;
    }
    if (eventParam.eventId == DeviceRepository.EVENT_ID_BT_CONNECTION_STATE) {
      CommonUtils.log("HeadsetControlInfoActivity", "onEvent: EventIdParam.EVENT_ID_BT_CONNECTION_STATE");
      DeviceInfo deviceInfo = (DeviceInfo) eventParam.eventData;
      if (deviceInfo == null) {
        CommonUtils.log("HeadsetControlInfoActivity", "onEvent: EventIdParam.EVENT_ID_BT_CONNECTION_STATE  deviceInfo == null");
        return;
      }
      // Events for other devices are ignored; TextUtils.equals also counts two null addresses as
      // equal.
      if (!TextUtils.equals(HeadsetControlInfoActivity.this.deviceInfo.getAddress(), deviceInfo.getAddress())) {
        return;
      }
      // State 2 hides the shadow and state 3 shows it; any other state changes nothing.
      if (deviceInfo.getState() == 2) {
        if (view_shadow != null) {
          view_shadow.setVisibility(View.INVISIBLE);
        }
      }
      if (deviceInfo.getState() == 3) {
        if (view_shadow != null) {
          view_shadow.setVisibility(View.VISIBLE);
          // The open dialog is dismissed so no function is picked for a disconnected device.
          if (dialog != null) {
            dialog.dismiss();
          }
          String noticeDesc = getResources().getString(R.string.upgrade_fail_disconnect, CommonUtils.getDisplayName(deviceInfo.getName()));
          Toast.makeText(HeadsetControlInfoActivity.this, noticeDesc, Toast.LENGTH_SHORT).show();
        }
      }
    }
  }
}

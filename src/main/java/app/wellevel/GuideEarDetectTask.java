/*
 * Runs one of two actions for a DeviceParams host, chosen by the constructor's mode. Mode 0 leaves
 * the ear-detect step: it opens the tutorial function list when the device has functions,
 * otherwise the control-guide finish page with the route_value2 and route_value3 flags, and then
 * finishes the host activity. Any other mode only shows a toast. Device values are read from the
 * host's fields when the task runs.
 */
package app.wellevel;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.earphone.Router;
import kotlin.Lazy;
import app.tutorial.TutorialGuideUtils;
import app.ui.attrs3.MelodyUiUtils;

import com.heytap.headset.R;
import com.oplus.melody.common.util.LogUtil;

import java.util.ArrayList;

public final class GuideEarDetectTask implements Runnable {
    public final int mode;
    public final DeviceParams fragment;

    public GuideEarDetectTask(DeviceParams obj, int i) {
        this.mode = i;
        this.fragment = obj;
    }

    @Override
    public final void run() {
        int i = this.mode;
        DeviceParams deviceParams = this.fragment;
        switch (i) {
            case 0:
                // Built from the product id, device name and MAC. The size is logged, so the
                // branch taken can be read from the logs.
                ArrayList functionList = TutorialGuideUtils.getFunctionList(deviceParams.mProductId, deviceParams.mDeviceName, deviceParams.mDeviceMac);
                LogUtil.log("GuideEarDetectFragment", "onOptionsItemSelected functionList.size = " + functionList.size());
                if (!functionList.isEmpty()) {
                    FragmentActivity hostActivity = deviceParams.getActivity();
                    String routeFrom = deviceParams.mRouteFrom;
                    String deviceMac = deviceParams.mDeviceMac;
                    String productId = deviceParams.mProductId;
                    String deviceName = deviceParams.mDeviceName;
                    String productColor = deviceParams.mProductColor;
                    // If the host is detached, the functions page is not opened, but the finish
                    // step below still runs and finds no activity either.
                    if (hostActivity != null) {
                        MelodyUiUtils.getInstance().getClass();
                        Lazy functionsLazyRouter = Router.lazyInstance;
                        Router functionsBuilder = Router.Companion.create("/ui/tutorial_guide/functions");
                        functionsBuilder.putString("device_mac_info", deviceMac);
                        functionsBuilder.putString("product_id", productId);
                        functionsBuilder.putString("device_name", deviceName);
                        functionsBuilder.putString("product_color", productColor);
                        functionsBuilder.putString("route_from", routeFrom);
                        functionsBuilder.intent.putStringArrayListExtra("route_value", functionList);
                        functionsBuilder.start(hostActivity);
                    }
                } else {
                    // With no functions the guide ends on the finish page. It is started through
                    // startFrom with the host itself instead of an activity, and the two route
                    // flags are forwarded unchanged as booleans.
                    MelodyUiUtils.getInstance().getClass();
                    Lazy finishLazyRouter = Router.lazyInstance;
                    Router finishBuilder = Router.Companion.create("/ui/control_guide/finish");
                    finishBuilder.putString("device_mac_info", deviceParams.mDeviceMac);
                    finishBuilder.putString("product_id", deviceParams.mProductId);
                    finishBuilder.putString("device_name", deviceParams.mDeviceName);
                    finishBuilder.putString("product_color", deviceParams.mProductColor);
                    finishBuilder.intent.putExtra("route_value2", deviceParams.mRouteValue2);
                    finishBuilder.intent.putExtra("route_value3", deviceParams.mRouteValue3);
                    finishBuilder.startFrom(deviceParams);
                }
                // Both branches end here. The checks stop finish from being called on an activity
                // that is gone or already closing, for example when the host was detached in the
                // branch above.
                Activity activity = deviceParams.getActivity();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                    return;
                }
                return;
            default:
                // Any mode other than 0 shows this string resource as a toast and navigates
                // nowhere.
                com.oplus.melody.common.util.ToastUtil.show(deviceParams.getActivity(), deviceParams.getString(R.string.melody_ui_ear_detect_result_no_sensor_no_conclusion));
                return;
        }
    }
}

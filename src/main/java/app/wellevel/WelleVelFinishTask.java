/*
 * Ends the WelleVel guide for a WelleVelFragment in one of three modes chosen at construction.
 * Mode 0 opens the control-guide finish page and closes the current activity. Mode 1 only decides
 * whether the auto-switch prompt is queued. Any other mode opens the tutorial function list when
 * the device has one, otherwise the finish page, and then closes the activity if it is still live.
 * All device values come from the fragment's fields at run time.
 */
package app.wellevel;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.earphone.Router;
import app.guide.GuideUtils;
import kotlin.Lazy;
import app.tutorial.TutorialGuideUtils;
import app.ui.attrs3.MelodyUiUtils;

import com.oplus.melody.common.util.LogUtil;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class WelleVelFinishTask implements Runnable {
    public final int mode;
    public final WelleVelFragment fragment;

    public WelleVelFinishTask(WelleVelFragment obj, int i) {
        this.mode = i;
        this.fragment = obj;
    }

    @Override
    public final void run() {
        int i = this.mode;
        WelleVelFragment welleVelFragment = this.fragment;
        switch (i) {
            case 0:
                Activity activity = welleVelFragment.getActivity();
                if (activity != null) {
                    MelodyUiUtils.getInstance().getClass();
                    Lazy lazyRouter = Router.lazyInstance;
                    Router builder = Router.Companion.create("/ui/control_guide/finish");
                    // route_value2 and route_value3 are forwarded unchanged as the fragment's
                    // booleans.
                    builder.putString("device_mac_info", welleVelFragment.mDeviceMac);
                    builder.putString("product_id", welleVelFragment.mProductId);
                    builder.putString("device_name", welleVelFragment.mDeviceName);
                    builder.putString("product_color", welleVelFragment.mProductColor);
                    builder.intent.putExtra("route_value2", welleVelFragment.mRouteValue2);
                    builder.intent.putExtra("route_value3", welleVelFragment.mRouteValue3);
                    builder.start(activity);
                    // Finished right after start so the finish page takes the place of this
                    // screen. A detached fragment does neither step.
                    activity.finish();
                    return;
                }
                return;
            case 1:
                // Queued only when route_value3 is true and route_value2 is false; a flow with
                // both true, for example, queues nothing.
                if (welleVelFragment.mRouteValue3 && !welleVelFragment.mRouteValue2) {
                    GuideUtils.willShowTurnAutoSwitchOn(welleVelFragment.mDeviceMac);
                    return;
                }
                return;
            default:
                // The list comes from the product id, device name and MAC, and its size is logged
                // under the WelleVelFragment tag before the branch is chosen.
                ArrayList functionList = TutorialGuideUtils.getFunctionList(welleVelFragment.mProductId, welleVelFragment.mDeviceName, welleVelFragment.mDeviceMac);
                LogUtil.log("WelleVelFragment", "onOptionsItemSelected functionList.size = " + functionList.size());
                if (!functionList.isEmpty()) {
                    // This branch uses the fragment's mActivity field, not getActivity, and
                    // silently skips navigation if it is null.
                    FragmentActivity hostActivity = welleVelFragment.mActivity;
                    String routeFrom = welleVelFragment.mRouteFrom;
                    String deviceMac = welleVelFragment.mDeviceMac;
                    String productId = welleVelFragment.mProductId;
                    String deviceName = welleVelFragment.mDeviceName;
                    String productColor = welleVelFragment.mProductColor;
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
                    MelodyUiUtils.getInstance().getClass();
                    Lazy finishLazyRouter = Router.lazyInstance;
                    Router finishBuilder = Router.Companion.create("/ui/control_guide/finish");
                    finishBuilder.putString("device_mac_info", welleVelFragment.mDeviceMac);
                    finishBuilder.putString("product_id", welleVelFragment.mProductId);
                    finishBuilder.putString("device_name", welleVelFragment.mDeviceName);
                    finishBuilder.putString("product_color", welleVelFragment.mProductColor);
                    finishBuilder.intent.putExtra("route_value2", welleVelFragment.mRouteValue2);
                    finishBuilder.intent.putExtra("route_value3", welleVelFragment.mRouteValue3);
                    // Here the same field goes through checkNotNull, so a null mActivity throws
                    // instead of being skipped.
                    FragmentActivity fragmentActivity = welleVelFragment.mActivity;
                    Intrinsics.checkNotNull(fragmentActivity);
                    finishBuilder.start(fragmentActivity);
                }
                // Reached from both branches. finish runs only on a live activity, so it is never
                // called again on one that is already closing.
                Activity activity2 = welleVelFragment.getActivity();
                if (activity2 != null && !activity2.isFinishing() && !activity2.isDestroyed()) {
                    activity2.finish();
                    return;
                }
                return;
        }
    }
}

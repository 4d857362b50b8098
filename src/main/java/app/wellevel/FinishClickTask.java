/*
 * Runs one of two actions for a WelleVelFinishFragment, chosen by the mode passed in at
 * construction. Mode 0 opens the tutorial function list when the device has any functions. Any
 * other mode may queue the auto-switch prompt. Every device value comes from the fragment's
 * getters when the task runs, so the task uses what the fragment holds then, not what it held when
 * the task was created.
 */
package app.wellevel;

import androidx.fragment.app.FragmentActivity;

import app.earphone.Router;
import app.guide.GuideUtils;
import kotlin.Lazy;
import app.logging.LogHelper;
import app.tutorial.TutorialGuideUtils;
import app.ui.attrs3.MelodyUiUtils;

import com.oplus.melody.common.util.LogUtil;

import java.util.ArrayList;

public final class FinishClickTask implements Runnable {
    /**
     * 0 selects the function-list navigation; every other value takes the default branch.
     */
    public final int mode;
    public final WelleVelFinishFragment fragment;

    public FinishClickTask(WelleVelFinishFragment obj, int i) {
        this.mode = i;
        this.fragment = obj;
    }

    @Override
    public final void run() {
        int i = this.mode;
        WelleVelFinishFragment welleVelFinishFragment = this.fragment;
        switch (i) {
            case 0:
                // The list is built from the product id, device name and MAC, and its size is
                // logged under the fragment's tag. An empty list ends the run with no navigation
                // and no other action.
                ArrayList<String> functionList = TutorialGuideUtils.getFunctionList(welleVelFinishFragment.getProductId(), welleVelFinishFragment.getDeviceName(), welleVelFinishFragment.getDeviceMacInfo());
                String message = LogHelper.concat(functionList.size(), "click finish btn functionList.size = ");
                String tag = welleVelFinishFragment.getTAG();
                LogUtil.log(tag, message);
                if (!functionList.isEmpty()) {
                    FragmentActivity activity = welleVelFinishFragment.getActivity();
                    String deviceMac = welleVelFinishFragment.getDeviceMacInfo();
                    String productId = welleVelFinishFragment.getProductId();
                    String deviceName = welleVelFinishFragment.getDeviceName();
                    String productColor = welleVelFinishFragment.getProductColor();
                    // A detached fragment has no activity, so the page is skipped silently. The
                    // fragment's tag is passed as route_from, so the functions page receives the
                    // name of the screen that opened it.
                    if (activity != null) {
                        MelodyUiUtils.getInstance().getClass();
                        Lazy lazyRouter = Router.lazyInstance;
                        Router builder = Router.Companion.create("/ui/tutorial_guide/functions");
                        builder.putString("device_mac_info", deviceMac);
                        builder.putString("product_id", productId);
                        builder.putString("device_name", deviceName);
                        builder.putString("product_color", productColor);
                        builder.putString("route_from", tag);
                        // The whole function list goes along as a string array extra under
                        // route_value.
                        builder.intent.putStringArrayListExtra("route_value", functionList);
                        builder.start(activity);
                    }
                }
                return;
            default:
                // The auto-switch prompt is queued for this device only when the guide was
                // completed (route_value3) and this is no retry (route_value2), as WelleVelFinishTask 1.
                if (welleVelFinishFragment.isCompletedFlow() && !welleVelFinishFragment.isRetryMode()) {
                    GuideUtils.willShowTurnAutoSwitchOn(welleVelFinishFragment.getDeviceMacInfo());
                }
                return;
        }
    }
}

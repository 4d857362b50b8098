/*
 * Forwards the main fragment's three LiveData streams into it, the type number given at
 * construction choosing the stream: 0 is the both-in-ear flag, 2 the device play state, any other
 * value the active scene. Each branch writes fragment state that onPreferenceTreeClick or
 * triggerZenMode later reads, or updates a preference directly. The data arrives as Object and is
 * cast per branch, so each instance must be attached to the stream its type names.
 */
package ui.zenmode.scene;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.model.repository.zenmode.ZenModePlayStateDTO;
import androidx.lifecycle.Observer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import logging.LogHelper;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.data.ZenModeInfoDO;

public final class ZenModeMainFragmentObserver implements Observer<Object> {
    /**
     * Picks the branch in onChanged; the fragment builds instances with 0, 1 and 2.
     */
    public final int type;
    public final ZenModeMainFragment fragment;

    public ZenModeMainFragmentObserver(ZenModeMainFragment zenModeMainFragment, int i2) {
        this.type = i2;
        this.fragment = zenModeMainFragment;
    }

    @Override
    public final void onChanged(Object data) {
        switch (this.type) {
            case 0:
                ZenModeMainFragment zenModeMainFragment = this.fragment;
                Boolean onTrigger = (Boolean) data;
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.maskAddress(zenModeMainFragment.deviceMac);
                }
                // A null value counts as not in ear, so manual start stays blocked.
                zenModeMainFragment.canManualOn = onTrigger != null && onTrigger.booleanValue();
                return;
            case 2: {
                // The device's zen mode play state: the manual switch shows it on while a scene
                // starts or plays (state 0 to 3), off once stopped (-1) or when nothing is known.
                ZenModePlayStateDTO playState = (ZenModePlayStateDTO) data;
                COUISwitchPreference manualSwitch = this.fragment.manualSwitchPreference;
                if (manualSwitch != null) {
                    int state = playState == null ? -1 : playState.getState();
                    manualSwitch.setChecked(state >= 0 && state <= 3);
                }
                return;
            }
            default:
                ZenModeInfoDO info = (ZenModeInfoDO) data;
                ZenModeMainFragment zenModeMainFragment2 = this.fragment;
                // Stored even when null, so a cleared scene also clears what triggerZenMode sends.
                zenModeMainFragment2.zenModeInfo = info;
                if (info != null) {
                    // Unwrap the context until an Activity is reached
                    Context context = zenModeMainFragment2.getActivity();
                    Activity activity;
                    // An Activity ends the loop with it; a null or non-wrapper context ends it
                    // with null.
                    while (true) {
                        if (context instanceof ContextWrapper) {
                            if (!Activity.class.isInstance(context)) {
                                context = ((ContextWrapper) context).getBaseContext();
                                continue;
                            }
                            if (context instanceof Activity) {
                                activity = (Activity) context;
                                break;
                            }
                        }
                        activity = null;
                        break;
                    }
                    // The scene name is shown only while the host activity is alive, so an update
                    // arriving after it finishes leaves the preference alone.
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        LogHelper.appendAndLog(new StringBuilder("onActiveSceneReceived ").append(info.getResId())
                                .append(" name=").append(info.getName()).append(" mac="), zenModeMainFragment2.deviceMac,
                                ZenModeMainFragment.TAG);
                        zenModeMainFragment2.sceneJumpPreference.setAssignment(info.getName());
                        return;
                    }
                    return;
                }
                return;
        }
    }
}

/*
 * Observer that feeds a ZenModeSceneFragment from one of two sources, picked by type. For an int
 * value, codes 10 and 13 end the scene: a still-pending zen mode request gets an invalid-mode tip
 * naming the fragment's devices and the presenter's device name, the pending flag is cleared and
 * the fragment's activity is finished. Other codes are ignored. For ear status updates it copies
 * onto the presenter whether both earbuds are in the ear.
 */
package com.oplus.melody.ui.component.detail.zenmode.scene;

import androidx.lifecycle.Observer;

import android.app.Activity;

import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarStatusDTO;

import java.util.ArrayList;

public final class ZenModeObserver implements Observer {
    public final ZenModeSceneFragment fragment;
    // 0 observes an int state value, otherwise EarStatusDTO updates
    public final int type;

    public ZenModeObserver(ZenModeSceneFragment zenModeSceneFragment, int type) {
        this.type = type;
        this.fragment = zenModeSceneFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                // Unboxing requires the value to be a non-null Integer.
                int intValue = ((Integer) obj).intValue();
                ZenModeSceneFragment zenModeSceneFragment = this.fragment;
                if (10 == intValue || 13 == intValue) {
                    ZenModeState zenModeState = ZenModeState.SingletonHolder.INSTANCE;
                    // Because pending is cleared right after, a second 10 or 13 does not show the
                    // tip again.
                    if (zenModeState.pending) {
                        ConnectionState connectionState = ConnectionState.SingletonHolder.INSTANCE;
                        ArrayList devices = zenModeSceneFragment.devices;
                        ZenModeScenePresenter zenModeScenePresenter = zenModeSceneFragment.presenter;
                        connectionState.show(false, R.string.melody_ui_zen_mode_invalid_tips, ZenModeScenePresenter.formatNames(devices), zenModeScenePresenter.deviceName);
                    }
                    zenModeState.pending = false;
                    Activity activity = zenModeSceneFragment.activity;
                    // Finishing is skipped when the activity is null, already finishing or
                    // destroyed, so repeated values do not finish it twice.
                    if (activity != null && !activity.isFinishing() && !zenModeSceneFragment.activity.isDestroyed()) {
                        zenModeSceneFragment.activity.finish();
                    }
                    return;
                }
                return;
            default:
                EarStatusDTO earStatusDTO = (EarStatusDTO) obj;
                ZenModeSceneFragment sceneFragment = this.fragment;
                // A null status is only logged, and the presenter keeps its previous bothInEar
                // value.
                if (earStatusDTO == null) {
                    LogUtil.i("ZenModeSceneFragment", "onEarStatusChanged, earStatusDTO is null");
                    return;
                }
                ZenModeScenePresenter scenePresenter = sceneFragment.presenter;
                scenePresenter.bothInEar = earStatusDTO.bothInEar();
                LogUtil.i("ZenModeSceneFragment", "onEarStatusChanged, bothInEar: " + scenePresenter.bothInEar);
                return;
        }
    }
}

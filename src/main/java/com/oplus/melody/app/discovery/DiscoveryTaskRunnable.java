/*
 * Runnable for follow-up dialog work. Kind 0 reads the activity's current device info and posts a
 * kind 1 runnable carrying it through DiscoveryDialogActivity.postTask. Kind 1 runs the device
 * checks, and other kinds ask a ViewPager2 to reapply its page transform.
 */
package com.oplus.melody.app.discovery;

import android.text.TextUtils;

import androidx.viewpager2.widget.ViewPager2;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;

import app.guide.GuideUtils;
import app.model.ModelManager;

/**
 * The target's type depends on kind: the activity for 0, a DiscoveryDialogDeviceInfo for 1, a ViewPager2
 * otherwise.
 */
public final class DiscoveryTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DiscoveryTaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                DiscoveryDialogDeviceInfo currentDevice = ((DiscoveryDialogActivity) target).getDeviceInfo();
                // The device info is read now and captured in the posted task, even when it is
                // null.
                DiscoveryDialogActivity.postTask(new DiscoveryTaskRunnable(currentDevice, 1));
                return;
            case 1:
                // isSupported is called only when the device feature is enabled, and its result is
                // not used here.
                if (DeviceFeatureUtils.isEnabled(AppContextHolder.sContext)) {
                    ModelManager.getInstance().isSupported();
                }
                DiscoveryDialogDeviceInfo deviceInfo = (DiscoveryDialogDeviceInfo) target;
                // A null device or an empty id skips the auto-switch guide check, but the feature
                // check above has already run.
                if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getId())) {
                    GuideUtils.willShowTurnAutoSwitchOn(deviceInfo.getId());
                }
                return;
            default:
                ((ViewPager2) target).requestTransform();
                return;
        }
    }
}

/*
 * Passes LiveData values into MultiConnectFragment. Mode 0 hands a device-element list to
 * updateMultiConnectList; any other mode treats the value as capability info, stores it, refreshes
 * which controls are enabled, and recomputes noNeedReboot.
 */
package ui.multidevice;

import app.earphone.model.EarphoneCapabilityInfo;

import app.fragment.LiveDataObserver;

import com.oplus.melody.common.util.LogUtil;

import java.util.List;

public final class MultiConnectObserver implements LiveDataObserver {
    public final int mode;
    public final MultiConnectFragment fragment;

    public MultiConnectObserver(MultiConnectFragment multiConnectFragment, int mode) {
        this.mode = mode;
        this.fragment = multiConnectFragment;
    }

    @Override // app.fragment.LiveDataObserver
    public final void onChanged(Object obj) {
        int mode = this.mode;
        switch (mode) {
            case 0:
                List list = (List) obj;
                this.fragment.updateMultiConnectList(list);
                return;
            default:
                EarphoneCapabilityInfo capabilityInfo = (EarphoneCapabilityInfo) obj;
                MultiConnectFragment fragment = this.fragment;
                fragment.capabilityInfo = capabilityInfo;
                // The enabled-state refresh runs before the null check, so a null value both
                // disables the controls and clears noNeedReboot.
                fragment.updatePreferenceState();
                if (capabilityInfo == null) {
                    LogUtil.w("MultipleConnection", "onCapabilityChanged, capabilityInfo is null!");
                    fragment.noNeedReboot = false;
                    return;
                }
                // noNeedReboot is true only when the capability list exists and contains 61186; a
                // null list gives false.
                fragment.noNeedReboot = capabilityInfo.getCapability() != null && capabilityInfo.getCapability().contains(61186);
                LogUtil.i("MultipleConnection",
                        "onCapabilityChanged: mNoNeedReboot = " + fragment.noNeedReboot);
                return;
        }
    }
}

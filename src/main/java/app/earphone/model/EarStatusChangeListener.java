/*
 * Observes LiveData for the find-device screen and casts each emitted value by type. Type 0
 * receives earbud status and stops the voice tone when both earbuds go back in the case. Any other
 * type receives earphone state and only logs its safe-remind flag.
 */
package app.earphone.model;

import app.fragment.LiveDataObserver;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarStatusDTO;

import java.util.ArrayList;

public final class EarStatusChangeListener implements LiveDataObserver {
    public final int type;
    public final FindDeviceFragment fragment;

    public EarStatusChangeListener(FindDeviceFragment findDeviceFragment, int i) {
        this.type = i;
        this.fragment = findDeviceFragment;
    }

    @Override // app.fragment.LiveDataObserver
    public final void onChanged(Object obj) {
        FindDeviceFragment findDeviceFragment = this.fragment;
        switch (this.type) {
            case 0:
                EarStatusDTO earStatusDTO = (EarStatusDTO) obj;
                // The check runs only while the tone state is 3; in any other state, or with no
                // state yet, status changes are ignored.
                if (findDeviceFragment.findDeviceViewModel.toneState.getValue() != null && findDeviceFragment.findDeviceViewModel.toneState.getValue().intValue() == 3) {
                    if (earStatusDTO == null) {
                        LogUtil.warn("FindDeviceFragment", "onEarStatusChange earStatus is null!");
                        return;
                    } else {
                        // Only both earbuds in the box stop playback; one earbud returning changes
                        // nothing.
                        if (earStatusDTO.bothInBox()) {
                            LogUtil.debug("FindDeviceFragment", "onEarStatusChange earStatus bothInBox! stop play!");
                            findDeviceFragment.playOrStopVoiceTone(false);
                            return;
                        }
                        return;
                    }
                }
                return;
            default:
                EarphoneStateInfo earphoneStateInfo = (EarphoneStateInfo) obj;
                ArrayList<String> arrayList = FindDeviceFragment.permissionList;
                findDeviceFragment.getClass();
                LogUtil.info("FindDeviceFragment", "safe remind changed " + earphoneStateInfo.getMSafeRemindEnable());
                return;
        }
    }
}

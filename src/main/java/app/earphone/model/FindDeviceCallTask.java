/*
 * Runnable posted through the find-device handler that pushes tone status to the fragment and its
 * state machine. Both branches send message 5 and report status 1 with the stored flag to the
 * handler. Type 0 always does this. Any other type first checks whether a forced play was
 * confirmed. It then chooses the final tone status from whether a phone call is active.
 */
package app.earphone.model;

import android.content.Context;
import android.telecom.TelecomManager;

import app.playtone.PlayToneStateMachine;

import com.oplus.melody.ui.component.finddevice.FindDeviceViewModel;

public final class FindDeviceCallTask implements Runnable {
    public final int type;
    public final FindDeviceFragment.FindDeviceHandler handler;
    public final boolean flag;

    public FindDeviceCallTask(FindDeviceFragment.FindDeviceHandler findDeviceHandler, boolean z, int i) {
        this.type = i;
        this.handler = findDeviceHandler;
        this.flag = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                FindDeviceFragment.FindDeviceHandler findDeviceHandler = this.handler;
                FindDeviceFragment findDeviceFragment = findDeviceHandler.fragment;
                findDeviceFragment.notifyToneStatus(1);
                PlayToneStateMachine playToneStateMachine = findDeviceFragment.toneStateMachine;
                if (playToneStateMachine != null) {
                    playToneStateMachine.sendMessage(5);
                }
                findDeviceHandler.onStatusChanged(1, this.flag);
                return;
            default:
                FindDeviceFragment.FindDeviceHandler findDeviceHandler2 = this.handler;
                FindDeviceFragment findDeviceFragment2 = findDeviceHandler2.fragment;
                FindDeviceViewModel findDeviceViewModel = findDeviceFragment2.findDeviceViewModel;
                // Returns early when there is no view model, or when the user already confirmed a
                // forced play through FindDeviceButtonListener.
                if (findDeviceViewModel == null || findDeviceViewModel.forcePlayConfirmed) {
                    return;
                }
                PlayToneStateMachine playToneStateMachine2 = findDeviceFragment2.toneStateMachine;
                if (playToneStateMachine2 != null) {
                    playToneStateMachine2.sendMessage(5);
                }
                findDeviceHandler2.onStatusChanged(1, this.flag);
                Context context = findDeviceFragment2.getContext();
                // With no context, no TelecomManager is obtained, so the call check below counts
                // as false and status 2 is sent.
                TelecomManager telecomManager = context != null ? (TelecomManager) context.getSystemService("telecom") : null;
                // Status 1 is reported while a call is active and status 2 otherwise.
                if (telecomManager != null ? telecomManager.isInCall() : false) {
                    findDeviceFragment2.notifyToneStatus(1);
                    return;
                } else {
                    findDeviceFragment2.notifyToneStatus(2);
                    return;
                }
        }
    }
}

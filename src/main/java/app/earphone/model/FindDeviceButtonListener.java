/*
 * Handles the two buttons of the find-device force-play dialog by telling the tone state machine
 * whether to force playback.
 */
package app.earphone.model;

import android.content.DialogInterface;

import com.oplus.melody.ui.component.finddevice.FindDeviceViewModel;

public final class FindDeviceButtonListener implements DialogInterface.OnClickListener {
    public final int type;
    public final FindDeviceFragment fragment;

    public FindDeviceButtonListener(FindDeviceFragment findDeviceFragment, int i) {
        this.type = i;
        this.fragment = findDeviceFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                this.fragment.toneStateMachine.forceToPlay(false);
                return;
            default:
                // Confirming sets forcePlayConfirmed, which FindDeviceCallTask's non-zero branch
                // reads in order to skip its own status updates.
                FindDeviceFragment findDeviceFragment = this.fragment;
                findDeviceFragment.toneStateMachine.forceToPlay(true);
                FindDeviceViewModel findDeviceViewModel = findDeviceFragment.findDeviceViewModel;
                if (findDeviceViewModel != null) {
                    findDeviceViewModel.forcePlayConfirmed = true;
                    return;
                }
                return;
        }
    }
}

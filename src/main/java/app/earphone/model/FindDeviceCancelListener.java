/*
 * Treats cancelling the force-play dialog, for example by the back key, the same as the negative
 * button: playback is not forced.
 */
package app.earphone.model;

import android.content.DialogInterface;

public final class FindDeviceCancelListener implements DialogInterface.OnCancelListener {
    public final FindDeviceFragment fragment;

    public FindDeviceCancelListener(FindDeviceFragment findDeviceFragment) {
        this.fragment = findDeviceFragment;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        this.fragment.toneStateMachine.forceToPlay(false);
    }
}

/*
 * Click handler used by two discovery view states, chosen by kind. Kind 0 wraps the target
 * listener and the clicked view in a ClickEvent and dispatches it through the connected state.
 * Other kinds start an audio share for the target device from the ready state: prepare it in the
 * compat repository, move the view to state 3 or 4, then ask the view model to start the share.
 */
package com.oplus.melody.app.discovery;

import android.view.View;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.repository.earphone.MelodyCompatRepository;

public final class DiscoveryClickListener2 implements View.OnClickListener {
    public final Object target;
    public final int kind;
    public final DiscoveryViewState state;

    public DiscoveryClickListener2(DiscoveryViewState state, Object target, int kind) {
        this.kind = kind;
        this.state = state;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                DiscoveryViewStateConnected connectedState = (DiscoveryViewStateConnected) state;
                connectedState.getClass();
                // The target listener is not called here directly; it travels inside the event,
                // which has type 1.
                connectedState.dispatchEvent(new ClickEvent(1, (View.OnClickListener) target, view));
                return;
            default:
                DiscoveryViewState readyState = (DiscoveryReadyStateView) state;
                readyState.getClass();
                DiscoveryDialogDeviceInfo device = (DiscoveryDialogDeviceInfo) target;
                LogUtil.d("DiscoveryViewStateReadyImpl", "click audio share:" + LogUtil.redact(device.getId()));
                String id = device.getId();
                DiscoveryDialogViewModel discoveryDialogViewModel = readyState.viewModel;
                discoveryDialogViewModel.getClass();
                MelodyCompatRepository.getInstance().prepareAudioShare(id);
                // State 4 is chosen when the resolved target name is whitelisted or the device's
                // pairing state is 1; otherwise the view moves to state 3.
                if (!WhitelistUtils.contains(DiscoveryViewState.resolveName(readyState.targetName)) && device.getPairingState() != 1) {
                    readyState.updateState(3);
                } else {
                    readyState.updateState(4);
                }
                discoveryDialogViewModel.startAudioShare(device.getId());
                return;
        }
    }
}

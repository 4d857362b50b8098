/*
 * Acts on the user's answer to the multi-connect confirmation for MultiConnectFragment, where
 * enabled is the value the switch was being set to. Confirming sends that value to the earphone
 * asynchronously. Reverting sets the switch back to the opposite value and recomputes whether the
 * auto-switch link is visible.
 */
package ui.multidevice;

import app.async.ThreadUtils;
import app.hearing.EventDispatchConsumer;
import app.hearing.ResultMapper;

import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.component.multidevicesconnnect.AutoSwitchLinkSwitchPreference;

public final class SwitchRevertCallback implements ConfirmDialogFragment.ConfirmDialogListener {
    public final boolean enabled;
    public final MultiConnectFragment fragment;

    public SwitchRevertCallback(MultiConnectFragment multiConnectFragment, boolean enabled) {
        this.fragment = multiConnectFragment;
        this.enabled = enabled;
    }

    @Override // ui.multidevice.ConfirmDialogFragment.ConfirmDialogListener
    public final void confirmSwitch() {
        MultiConnectFragment fragment = this.fragment;
        String deviceMac = fragment.deviceMac;
        // The result is consumed on the main executor together with the same enabled flag; a
        // failure anywhere in the chain is handled by ResultMapper instead of being propagated.
        EarphoneRepository2.getInstance().setDetectionAsync(deviceMac, 17,
                enabled).thenAcceptAsync(new EventDispatchConsumer(
                        fragment, enabled, 1), ThreadUtils.ThreadHolder.mainExecutor)
            .exceptionally(new ResultMapper(4));
    }

    @Override // ui.multidevice.ConfirmDialogFragment.ConfirmDialogListener
    public final void revertSwitch() {
        MultiConnectFragment fragment = this.fragment;
        fragment.multiConnectSwitch.setChecked(!enabled);
        AutoSwitchLinkSwitchPreference autoSwitchLink = fragment.autoSwitchLink;
        boolean multiConnectVisible = fragment.multiConnectVisible;
        boolean visible = false;
        // Uses the same visibility rule as the switch-status observer: the link is visible only if
        // multiConnectVisible is true and the switch is now checked.
        if (multiConnectVisible && fragment.multiConnectSwitch.isChecked()) {
            visible = true;
        }
        autoSwitchLink.setVisible(visible);
    }
}

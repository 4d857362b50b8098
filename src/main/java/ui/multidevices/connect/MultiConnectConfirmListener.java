package ui.multidevices.connect;

import app.async.ThreadUtils;
import app.hearing.EventDispatchConsumer;
import app.hearing.ResultMapper;

import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import ui.multidevice.ConfirmDialogFragment;

/**
 * The dual-connection confirm dialog of the second page version: confirming sends the value the
 * switch was toggled to, as the direct path does (EventDispatchConsumer 2 rolls back on a failed
 * status); cancelling puts the switch back.
 */
public final class MultiConnectConfirmListener implements ConfirmDialogFragment.ConfirmDialogListener {
    public final DeviceConnectFragment fragment;
    public final boolean enabled;

    public MultiConnectConfirmListener(DeviceConnectFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void confirmSwitch() {
        EarphoneRepository2.getInstance().setMultiDeviceConnectSecure(fragment.address, 17, enabled)
                .thenAcceptAsync(new EventDispatchConsumer(fragment, enabled, 2), ThreadUtils.ThreadHolder.mainExecutor)
                .exceptionally(new ResultMapper(5));
    }

    @Override
    public void revertSwitch() {
        fragment.multiConnectSwitch.setChecked(!enabled);
        if (fragment.autoSwitchLink != null) {
            fragment.autoSwitchLink.setVisible(fragment.multiConnectVisible && fragment.multiConnectSwitch.isChecked());
        }
        fragment.updateViews();
    }
}

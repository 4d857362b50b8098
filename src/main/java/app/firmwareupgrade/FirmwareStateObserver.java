/*
 * An observer that forwards LiveData values to the fragment. Kind 0 delivers an upgrade state to
 * onFirmwareUpgradeStateChanged. Any other kind delivers a found firmware to
 * onFirmwareVersionFound with false.
 */
package app.firmwareupgrade;

import app.fragment.LiveDataObserver;

import com.oplus.melody.model.repository.firmware.FirmwareDTO;
import com.oplus.melody.model.repository.firmware.FirmwareUpgradeStateDTO;

public final class FirmwareStateObserver implements LiveDataObserver {
    public final int kind;
    public final FirmwareUpgradeFragment fragment;

    public FirmwareStateObserver(FirmwareUpgradeFragment firmwareUpgradeFragment, int kind) {
        this.kind = kind;
        this.fragment = firmwareUpgradeFragment;
    }

    @Override
    public final void onChanged(Object value) {
        int kind = this.kind;
        FirmwareUpgradeFragment firmwareUpgradeFragment = this.fragment;
        switch (kind) {
            case 0:
                // The cast throws ClassCastException if the stream carries another type, so each
                // instance's kind must match the LiveData it observes.
                firmwareUpgradeFragment.onFirmwareUpgradeStateChanged((FirmwareUpgradeStateDTO) value);
                return;
            default:
                firmwareUpgradeFragment.onFirmwareVersionFound((FirmwareDTO) value, false);
                return;
        }
    }
}

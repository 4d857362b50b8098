/*
 * Handles the result of the command that turns hearing enhancement on or off from the list. Status
 * 0 means success: the repository's data for the device is removed. Turning on also replaces any
 * showing toast with a new one and makes the entity current. The fragment, adapter and switch then
 * all take the new state. Any other status stops the switch's loading state and sets it back to
 * the opposite of the requested value.
 */
package app.hearing;

import android.widget.Toast;

import com.garberex.appcompat.couiswitch.COUISwitch;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementViewModel;

import java.util.function.Consumer;

public final class SwitchStatusConsumer implements Consumer {
    public final HearingEnhancementListFragment fragment;
    public final boolean enabled;
    public final HearingEnhancementEntity entity;
    public final COUISwitch switchView;

    public SwitchStatusConsumer(HearingEnhancementListFragment hearingEnhancementListFragment, COUISwitch switchView, HearingEnhancementEntity hearingEnhancementEntity, boolean enabled) {
        this.fragment = hearingEnhancementListFragment;
        this.enabled = enabled;
        this.entity = hearingEnhancementEntity;
        this.switchView = switchView;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object result) {
        SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) result;
        HearingEnhancementListFragment hearingEnhancementListFragment = this.fragment;
        hearingEnhancementListFragment.getClass();
        int setCommandStatus = setCommandStatusDTO.getSetCommandStatus();
        HearingEnhancementEntity hearingEnhancementEntity = this.entity;
        COUISwitch switchView = this.switchView;
        boolean switchOn = this.enabled;
        if (setCommandStatus == 0) {
            LogUtil.d("HearingEnhancementListFragment", "setSwitchStatus send success...");
            HearingEnhancementViewModel hearingEnhancementViewModel = hearingEnhancementListFragment.viewModel;
            HearingEnhancementRepository hearingEnhancementRepository = HearingEnhancementRepository.getInstance();
            // Runs on every successful send, whether turning on or off.
            hearingEnhancementRepository.removeDevice(hearingEnhancementViewModel.deviceAddress);
            if (switchOn) {
                // An old toast is cancelled first so results don't stack; a failing cancel is only
                // logged, and the new toast still shows.
                try {
                    Toast toast = hearingEnhancementListFragment.toast;
                    if (toast != null) {
                        toast.cancel();
                        hearingEnhancementListFragment.toast = null;
                    }
                } catch (Exception e) {
                    LogUtil.e("HearingEnhancementListFragment", "dismissResultToast", e);
                }
                hearingEnhancementListFragment.toast = Toast.makeText(hearingEnhancementListFragment.activity, hearingEnhancementListFragment.getString(2131887792), 0);
                hearingEnhancementListFragment.toast.show();
                // currentEntity changes only when turning on; turning off keeps the previous
                // entity while the adapter still selects this one.
                hearingEnhancementListFragment.currentEntity = hearingEnhancementEntity;
            }
            hearingEnhancementListFragment.switchStatus = switchOn;
            HearingEnhancementAdapter hearingEnhancementAdapter = hearingEnhancementListFragment.adapter;
            hearingEnhancementAdapter.switchOn = switchOn;
            hearingEnhancementAdapter.selectedEntity = hearingEnhancementEntity;
            hearingEnhancementAdapter.notifyDataSetChanged();
            // The switch leaves its loading state on both outcomes; on success it is checked to
            // match the confirmed value.
            switchView.stopLoading();
            switchView.setChecked(switchOn);
        } else {
            LogUtil.v("HearingEnhancementListFragment", "setSwitchStatus send, setCommandState:" + LogUtil.isCommandSuccess(setCommandStatusDTO));
            switchView.stopLoading();
            // Example: a request to turn on that returns status 1 leaves the switch unchecked.
            switchView.setChecked(!switchOn);
        }
    }
}

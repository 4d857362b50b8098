/*
 * Handles a dialog's confirm click in one of two modes, fixed by the constructor used. Kind 0,
 * from the hearing list, queues a background task for the chosen entity on the common
 * ForkJoinPool. It then lets the fragment toggle the switch on the dialog's thread. Kind 1, from
 * the multi-device screen, does one of three things: connects to another handset, disconnects this
 * device, or asks the manager to drop the other handset. It then reports which way it went. The
 * button index passed to onClick is never checked, so any button this listener is attached to acts
 * as confirm.
 */
package app.hearing;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.dispatch.TaskRunnable;
import app.remote.ipc.MultiConnectManager;
import com.garberex.appcompat.couiswitch.COUISwitch;
import app.earbuds.AppTrackHelper;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.multidevicesconnect.MultiConnectStateDTO;
import com.oplus.melody.ui.component.multidevicesconnnect.MultiDevicesConnectViewModel;
import feature.FeatureType;
import logging.MessageLogger;
import ui.multidevice.MultiConnectHelper;
import ui.multidevices.connect.DeviceConnectFragment;
import ui.multidevices.connect.PreferenceUpdateRunnable;

import java.util.concurrent.ForkJoinPool;

public final class DeviceConfirmClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Fragment fragment;
    public final Object data;
    /**
     * Kind 0 stores the switch view here; kind 1 stores the connection element, which is read only
     * on the disconnect path.
     */
    public final Object target;
    public final boolean enabled;

    public DeviceConfirmClickListener(HearingEnhancementListFragment hearingEnhancementListFragment, COUISwitch switchView, HearingEnhancementEntity hearingEnhancementEntity, boolean enabled) {
        this.kind = 0;
        this.fragment = hearingEnhancementListFragment;
        this.data = hearingEnhancementEntity;
        this.target = switchView;
        this.enabled = enabled;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        boolean connecting = false;
        Object targetObject = this.target;
        Object dataObject = this.data;
        switch (this.kind) {
            case 0:
                HearingEnhancementListFragment hearingEnhancementListFragment = (HearingEnhancementListFragment) this.fragment;
                HearingEnhancementEntity hearingEnhancementEntity = (HearingEnhancementEntity) dataObject;
                COUISwitch switchView = (COUISwitch) targetObject;
                boolean switchEnabled = this.enabled;
                // The task is submitted before handleSwitchToggle runs, and the two then run
                // concurrently; nothing waits for the task.
                ForkJoinPool.commonPool().execute(new TaskRunnable(17, hearingEnhancementListFragment, hearingEnhancementEntity));
                hearingEnhancementListFragment.handleSwitchToggle(switchView, hearingEnhancementEntity, switchEnabled);
                return;
            default:
                String address = (String) dataObject;
                boolean connect = this.enabled;
                DeviceConnectFragment deviceConnectFragment = (DeviceConnectFragment) this.fragment;
                // Throws NullPointerException here if the fragment is null, before any request
                // goes out.
                deviceConnectFragment.getClass();
                FeatureType existFeature = FeatureType.NOISE_REDUCE;
                if (connect) {
                    MessageLogger.appendAndLog(address, new StringBuilder("showConnectOperateConfirmDiaLog connectToHandheldDevice:"), "MultipleDevicesConnectionFragmentV2");
                    MultiDevicesConnectViewModel connectViewModel = deviceConnectFragment.viewModel;
                    connectViewModel.getClass();
                    // Mode 1 asks the manager to connect the given handset address to this
                    // device's address.
                    MultiConnectManager.getInstance().requestConnect(deviceConnectFragment.deviceAddress, 1, address, false);
                    Preference preference = null;
                    if (!TextUtils.isEmpty(address)) {
                        PreferenceGroup preferenceGroup = deviceConnectFragment.genPreferenceCategory;
                        if (preferenceGroup != null) {
                            preference = preferenceGroup.findPreference(address);
                        }
                    }
                    // The summary is set only when the address is non-empty, the preference
                    // category exists and it holds a preference keyed by that address.
                    if (preference != null) {
                        preference.setSummary(2131886580);
                    }
                    if (!TextUtils.isEmpty(address)) {
                        MultiConnectStateDTO.Element element = deviceConnectFragment.findElement(address);
                        if (element != null) {
                            // Schedules a refresh of that preference tied to the element's state;
                            // skipped when the fragment has no element for the address.
                            MultiConnectHelper.scheduleRunnable(element, new PreferenceUpdateRunnable(deviceConnectFragment, address, 0));
                        }
                    }
                    connecting = true;
                } else if (((MultiConnectStateDTO.Element) targetObject).isCurrentDevice()) {
                    StringBuilder builder = new StringBuilder("showConnectOperateConfirmDiaLog disconnectCurrentDevice:");
                    MessageLogger.appendAndLog(deviceConnectFragment.deviceAddress, builder, "MultipleDevicesConnectionFragmentV2");
                    MultiDevicesConnectViewModel connectViewModel = deviceConnectFragment.viewModel;
                    connectViewModel.getClass();
                    EarphoneRepository2.getInstance().disconnect(deviceConnectFragment.deviceAddress);
                } else {
                    MultiDevicesConnectViewModel connectViewModel = deviceConnectFragment.viewModel;
                    connectViewModel.getClass();
                    MultiConnectManager.getInstance().requestConnect(deviceConnectFragment.deviceAddress, 2, address, false);
                }
                // Event 70 is reported only after a connect; both disconnect paths report 71.
                AppTrackHelper.reportFunction(connecting ? 70 : 71, deviceConnectFragment.productId, deviceConnectFragment.deviceAddress, EarphoneUtils.toReportString(deviceConnectFragment.viewModel.getEarphone(deviceConnectFragment.deviceAddress)), "");
                return;
        }
    }

    /**
     * Kind 1: address is the other handset, and enabled true means connect while false means
     * disconnect.
     */
    public DeviceConfirmClickListener(DeviceConnectFragment deviceConnectFragment, boolean enabled, String address, MultiConnectStateDTO.Element element) {
        this.kind = 1;
        this.fragment = deviceConnectFragment;
        this.enabled = enabled;
        this.data = address;
        this.target = element;
    }
}

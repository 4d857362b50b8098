/*
 * Runs one of three background jobs chosen by kind. Kind 0 reports a hearing enhancement switch
 * change for a list fragment. Kind 1 pushes a connection state into a device connect fragment. Any
 * other kind writes an auto-switch flag onto the stored device record; the repository constructor
 * always uses 2 for this. run casts owner and data to the types its branch expects, so a
 * mismatched pair throws ClassCastException.
 */
package app.hearing;

import androidx.fragment.app.Fragment;

import app.devicecard.EarDeviceCardRepository;
import app.earbuds.AppTrackHelper;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementViewModel;
import com.oplus.mydevices.sdk.DeviceInfoManager2;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import ui.multidevices.connect.DeviceConnectFragment;

public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object data;
    public final boolean enabled;

    /**
     * Fixes kind to 2, so run takes the default branch, with data holding the device address and
     * enabled holding the auto-switch value.
     */
    public BackgroundTask(EarDeviceCardRepository earDeviceCardRepository, String address, boolean enabled) {
        this.kind = 2;
        this.owner = earDeviceCardRepository;
        this.data = address;
        this.enabled = enabled;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                HearingEnhancementListFragment hearingEnhancementListFragment = (HearingEnhancementListFragment) this.owner;
                HearingEnhancementViewModel hearingEnhancementViewModel = hearingEnhancementListFragment.viewModel;
                String productId = hearingEnhancementViewModel.productId;
                String deviceAddress = hearingEnhancementViewModel.deviceAddress;
                String reportString = EarphoneUtils.toReportString(hearingEnhancementViewModel.getEarphone(deviceAddress));
                // The event code is 13 when enabled and 10 otherwise, and the left/right dB map is
                // built from the entity passed as data.
                AppTrackHelper.reportHearingEnhance(productId, deviceAddress, this.enabled ? 13 : 10, 0, reportString, HearingEnhanceDataUtils.getLeftRightDbDataMap((HearingEnhancementEntity) this.data));
                return;
            case 1:
                DeviceConnectFragment deviceConnectFragment = (DeviceConnectFragment) this.owner;
                // Skips the update once the host activity is null, finishing or destroyed, or the
                // fragment is detached, so a late run does not touch a dead UI.
                if (deviceConnectFragment.getActivity() == null || deviceConnectFragment.getActivity().isFinishing() || deviceConnectFragment.getActivity().isDestroyed() || !deviceConnectFragment.isAdded()) {
                    return;
                }
                deviceConnectFragment.updateConnection((String) this.data, this.enabled);
                return;
            default:
                EarDeviceCardRepository earDeviceCardRepository = (EarDeviceCardRepository) this.owner;
                earDeviceCardRepository.getClass();
                DeviceInfoManager2 deviceInfoManager2 = DeviceInfoManager2.INSTANCE;
                String address = (String) this.data;
                // An address with no stored device leaves everything unchanged and logs nothing.
                DeviceInfo deviceInfo = DeviceInfoManager2.findDeviceByMac(address);
                if (deviceInfo != null) {
                    boolean autoSwitch = this.enabled;
                    deviceInfo.setAutoSwitch(autoSwitch);
                    // The secondary type is recomputed before updateDevice persists the record, so
                    // the saved copy carries both the new flag and the updated type.
                    EarDeviceCardRepository.updateDeviceSecondaryType(deviceInfo);
                    DeviceInfoManager2.updateDevice(deviceInfo);
                    LogUtil.d("EarDeviceCardRepository", "onPreferenceChange  update device autoSwitch = " + autoSwitch + ", adr = " + LogUtil.maskAddress(address));
                    return;
                }
                return;
        }
    }

    /**
     * Kind comes last: pass 0 with a list fragment and an entity, or 1 with a device connect
     * fragment and an address String.
     */
    public BackgroundTask(Fragment fragment, boolean enabled, Object data, int kind) {
        this.kind = kind;
        this.owner = fragment;
        this.enabled = enabled;
        this.data = data;
    }
}

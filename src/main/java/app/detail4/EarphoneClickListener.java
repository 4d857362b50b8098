/*
 * Click handling for the detail fragment, chosen by mode. Mode 0 confirms the rename dialog: a
 * non-empty name with a known device is applied through the Bluetooth manager, and then the dialog
 * closes and device info reloads. The other modes drop fast repeated taps. They may show the
 * earphone dialog, and otherwise they connect by marking the device as favorite with loading shown
 * when Bluetooth is on, or ask to turn Bluetooth on.
 */
package app.detail4;

import android.text.TextUtils;
import android.view.View;

import app.bluetooth.BluetoothRepository;
import app.melody.FastClickUtils;
import app.melody.task.WhitelistRepository;
import app.ui2.EarphoneDialogHelper;
import app.ui2.TurnOnBluetoothDialogHelper;
import bluetooth.BluetoothDeviceRepository;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import java.util.Optional;

public final class EarphoneClickListener implements View.OnClickListener {
    public final int mode;
    public final DetailMainFragment fragment;

    public EarphoneClickListener(DetailMainFragment detailMainFragment, int mode) {
        this.mode = mode;
        this.fragment = detailMainFragment;
    }

    @Override
    public final void onClick(View view) {
        DetailMainFragment detailMainFragment = this.fragment;

        switch(mode) {
            default:
                if (!FastClickUtils.isFastDoubleClick(0)) {
                    // The earphone dialog path needs the feature flag plus a device name and
                    // address; if any check fails, the click falls through to the Bluetooth logic
                    // below.
                    if (DeviceFeatureUtils.isFeatureEnabled(AppContextHolder.appContext)
                            && !TextUtils.isEmpty(detailMainFragment.viewModel.deviceName)
                            && !TextUtils.isEmpty(detailMainFragment.viewModel.deviceAddress)) {
                        // A whitelist hit, meaning any index other than -1, shows the earphone
                        // dialog with that index.
                        int findIndex = DeviceFeatureUtils.findIndex(detailMainFragment.viewModel.deviceName, WhitelistRepository.getInstance().getWhitelist());
                        if (findIndex != -1) {
                            EarphoneDialogHelper.showEarphoneDialog(detailMainFragment.getContext(), findIndex, detailMainFragment.viewModel.deviceAddress);
                            return;
                        }
                        // Without a whitelist hit, the dialog still opens when the repository
                        // reports the address as paired, and then receives index -1. A missing
                        // repository counts as not paired.
                        boolean paired = (Boolean) Optional.ofNullable(BluetoothDeviceRepository.Provider.getInstance()).map(new FragmentFunction(detailMainFragment, 0)).orElse(Boolean.FALSE);
                        if (paired) {
                            EarphoneDialogHelper.showEarphoneDialog(detailMainFragment.getContext(), findIndex, detailMainFragment.viewModel.deviceAddress);
                            return;
                        }
                    }
                    if (BluetoothRepository.BluetoothManagerProvider.get().getState() == android.bluetooth.BluetoothAdapter.STATE_ON) {
                        // menuUpdatePending marks that a connect started here; EarphoneObserver
                        // clears it and may show a disconnected toast.
                        detailMainFragment.menuUpdatePending = true;
                        String deviceAddress = detailMainFragment.viewModel.deviceAddress;
                        EarphoneRepository2.getInstance().markFavorite(deviceAddress);
                        detailMainFragment.setLoadingVisible(true);
                    } else {
                        // With no dialog helper, only a toast is shown. With one, a positive
                        // answer runs DetailResultConsumer mode 0, which marks the device and
                        // shows loading as the branch above does.
                        TurnOnBluetoothDialogHelper turnOnBluetoothDialogHelper = detailMainFragment.bluetoothDialogHelper;
                        if (turnOnBluetoothDialogHelper != null) {
                            DetailResultConsumer detailResultConsumer = new DetailResultConsumer(detailMainFragment, 0);
                            turnOnBluetoothDialogHelper.showTurnOnDialog(detailResultConsumer, turnOnBluetoothDialogHelper.getStringByName("melody_ui_one_space_dialog_bluetooth_open_message2"));
                        } else {
                            com.oplus.melody.common.util.ToastUtil.show(AppContextHolder.appContext, AppContextHolder.appContext.getString(2131887290));
                        }
                    }
                }
                return;
            case 0:
                // A null or empty name, or no device, does nothing and leaves the dialog open; a
                // name of only spaces passes these checks.
                if (detailMainFragment.nameEditText.getText() != null
                        && !TextUtils.isEmpty(detailMainFragment.nameEditText.getText().toString())
                        && detailMainFragment.device != null) {
                    BluetoothRepository.BluetoothManagerProvider.get().renameDevice(detailMainFragment.device, detailMainFragment.nameEditText.getText().toString());
                    detailMainFragment.renameDialog.dismiss();
                    detailMainFragment.loadDeviceInfo();
                }
                return;
        }
    }
}

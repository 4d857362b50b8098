/*
 * Handles the positive button of the update-reminder dialog on the device list. It opens the
 * market page for the app package, records in preferences that the reminder for this device ID was
 * shown, and closes the fragment's reminder dialog if one is set.
 */
package app.tasks;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import update.AppUpdateRepository;

import com.oplus.melody.common.helper.MelodyAlivePreferencesHelper;
import com.oplus.melody.common.util.LogUtil;

public final class UpdateRemindClickListener implements DialogInterface.OnClickListener {
    public final int deviceId;
    public final DeviceListFragment fragment;

    public UpdateRemindClickListener(DeviceListFragment deviceListFragment, int deviceId) {
        this.fragment = deviceListFragment;
        this.deviceId = deviceId;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        LogUtil.d("MyDeviceListFragmentForCombine", "setPositiveButton");
        AppUpdateRepository.InstanceHolder.getInstance().getClass();
        AppUpdateRepository.openMarketPage("com.oplus.melody");
        DeviceListFragment fragment = this.fragment;
        fragment.getClass();
        // The key ends with the device ID, so device 3 gives key_melody_update_remind_showed_3 and
        // each device's reminder is tracked separately. apply writes it in the background.
        String key = "key_melody_update_remind_showed_" + deviceId;
        SharedPreferences.Editor editor = MelodyAlivePreferencesHelper.e().edit();
        editor.putBoolean(key, true);
        editor.apply();
        androidx.appcompat.app.AlertDialog dialog = fragment.remindDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

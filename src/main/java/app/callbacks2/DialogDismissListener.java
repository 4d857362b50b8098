package app.callbacks2;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.tasks.DeviceListFragment;

import com.oplus.melody.common.helper.MelodyAlivePreferencesHelper;
import com.oplus.melody.common.util.LogUtil;

/**
 * carouselId is the suffix of the reminder preference key.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
     public final int kind;
     public final Fragment fragment;
     public final int carouselId;


    public DialogDismissListener(int carouselId, int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
        this.carouselId = carouselId;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int carouselId = this.carouselId;
        switch (this.kind) {
            default:
                DeviceListFragment deviceListFragment = (DeviceListFragment) this.fragment;
                // For example, id 7 gives the key "key_melody_update_remind_showed_7".
                String key = "key_melody_update_remind_showed_" + carouselId;
                SharedPreferences.Editor editor = MelodyAlivePreferencesHelper.getPreferences().edit();
                editor.putBoolean(key, true);
                // apply writes asynchronously, and the flag is stored even when no reminder dialog
                // is held.
                editor.apply();
                LogUtil.d("MyDeviceListFragmentForCombine", "setNegativeButton");
                AlertDialog remindDialog = deviceListFragment.remindDialog;
                if (remindDialog != null) {
                    remindDialog.dismiss();
                    return;
                }
                return;
        }
    }
}

/*
 * Dialog button listener with two uses picked by kind. They share one int that means a different
 * thing in each use. Kind 0 closes the delete confirmation and asks the carousel list fragment to
 * delete the carousel with that id. Any other kind uses the int as the suffix of a preference key:
 * it records that the update reminder for it was shown, then closes the device list fragment's
 * reminder dialog.
 */
package app.callbacks2;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.tasks.DeviceListFragment;

import com.oplus.melody.common.helper.MelodyAlivePreferencesHelper;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressListFragment;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
     public final int kind;
     public final Fragment fragment;
     public final int carouselId;


    /**
     * Parameters come in the order id, kind, fragment. The fragment's runtime type must match the
     * kind, or the cast in onClick fails.
     */
    public DialogDismissListener(int carouselId, int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
        this.carouselId = carouselId;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int carouselId = this.carouselId;
        switch (this.kind) {
            case 0:
                // The dialog is dismissed before the delete call, so it closes even if
                // deleteCarousel throws.
                dialogInterface.dismiss();
                ((CarouselDressListFragment) this.fragment).deleteCarousel(carouselId);
                return;
            default:
                DeviceListFragment deviceListFragment = (DeviceListFragment) this.fragment;
                // For example, an id of 7 gives key_melody_update_remind_showed_7.
                String key = "key_melody_update_remind_showed_" + carouselId;
                SharedPreferences.Editor editor = MelodyAlivePreferencesHelper.getPreferences().edit();
                editor.putBoolean(key, true);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a read right after this sees true.
                editor.apply();
                LogUtil.d("MyDeviceListFragmentForCombine", "setNegativeButton");
                // This closes the fragment's stored remind dialog rather than the dialogInterface
                // passed in.
                AlertDialog remindDialog = deviceListFragment.remindDialog;
                if (remindDialog != null) {
                    remindDialog.dismiss();
                    return;
                }
                return;
        }
    }
}

/*
 * A dialog click handler whose selector chooses the action. Selector 0 handles the low-storage
 * dialog: it dismisses and forgets the shared dialog, launches a clear screen in another package
 * when the flag asks for it, and then exits through LowStorageHelper.safelyExit. Selectors 1 and
 * 2, and any other value, forward the target, flag, dialog and button to static methods of three
 * settings items.
 */
package app.melody;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.hearingoptimize.HearingOptimizeItem;
import com.oplus.melody.ui.component.detail.spinehealth.SpineHealthItem;
import com.oplus.melody.ui.component.detail.tonequality.HiQualityAudioItem;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Holds a Context for selector 0 and a settings item for the others; the cast in onClick must
     * agree with the selector.
     */
    public final Object target;
    public final boolean flag;
    public final int selector;

    /**
     * The Preference becomes the target, so it must be the item type that onClick casts to for the
     * given selector.
     */
    public DialogClickListener(Preference preference, boolean z, int i) {
        this.selector = i;
        this.target = preference;
        this.flag = z;
    }

    public DialogClickListener(Context context, boolean wantToClear) {
        selector = 0;
        this.target = context;
        this.flag = wantToClear;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.selector) {
            case 0:
                boolean z = this.flag;
                Context context = (Context) this.target;
                LogUtil.debug("LowStorageHelper", "checkAndShowLowStorageDialog, do clear");
                AlertDialog qVar = LowStorageHelper.lowStorageDialog;
                // The static reference is cleared after dismissal so a later click does not
                // dismiss the same dialog again.
                if (qVar != null) {
                    qVar.dismiss();
                    LowStorageHelper.lowStorageDialog = null;
                }
                // Only when flag is true is the clear screen launched; otherwise the click just
                // dismisses and exits.
                if (z) {
                    try {
                        String CLEAR_MAIN_ACTIVITY = "oplus.intent.action.CLEAR_MAIN_ACTIVITY";
                        String PACKAGE_NAME = "com.coloros.phonemanager";
                        String CLASS_NAME = "com.oppo.cleandroid.ui.ClearMainActivity";

                        Intent intent = new Intent(CLEAR_MAIN_ACTIVITY);
                        intent.setPackage(PACKAGE_NAME);
                        intent.addFlags(268435456);
                        // On OS versions below 23, when nothing resolves the action in that
                        // package, the action is replaced by the class-name string.
                        if ((DeviceFeatureUtils.getOsVersion() < 23) && intent.resolveActivity(context.getPackageManager()) == null) {
                            intent.setAction(CLASS_NAME);
                        }
                        LogUtil.info("LowStorageHelper", "gotoClear, intent: " + intent, null);

                        ActivityUtils.startActivity(context, intent);

                    } catch (Exception e3) {
                        LogUtil.error("LowStorageHelper", "gotoClear: ", e3);
                    }
                }
                // Runs in every case, whether clearing was chosen, skipped or failed.
                LowStorageHelper.safelyExit(context);
                return;
            case 1:
                HearingOptimizeItem.j((HearingOptimizeItem) this.target, this.flag, dialogInterface, i);
                return;
            case 2:
                SpineHealthItem.e((SpineHealthItem) this.target, this.flag, dialogInterface, i);
                return;
            default:
                HiQualityAudioItem.onDialogClick((HiQualityAudioItem) this.target, this.flag, dialogInterface, i);
                return;
        }
    }
}

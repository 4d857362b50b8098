/*
 * Click listener for several confirmation dialogs that selects its behaviour by kind and passes on
 * the stored boolean. Kinds 0, 1 and 3 forward the click to the onDialogClick handler of
 * HearingOptimizeItem, LongPowerItem or HiQualityAudioItem. Kind 2 opens an app market page and
 * closes the About screen's update dialog. Any other kind opens voice assist settings on a
 * VoiceAssistFragment.
 */
package app.aldelin;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.about.AboutFragment;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.hearingoptimize.HearingOptimizeItem;
import com.oplus.melody.ui.component.detail.longpower.LongPowerItem;
import com.oplus.melody.ui.component.detail.tonequality.HiQualityAudioItem;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistFragment;

import update.AppUpdateRepository;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;
    public final boolean enabled;

    /**
     * Constructor for the About screen, which always uses kind 2.
     */
    public SettingsDialogClickListener(boolean z, AboutFragment aboutFragment) {
        this.kind = 2;
        this.enabled = z;
        this.target = aboutFragment;
    }

    public final void onClick(DialogInterface dialogInterface, int i3) {
        boolean z = this.enabled;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                HearingOptimizeItem.onDialogClick((HearingOptimizeItem) obj, z, dialogInterface, i3);
                return;
            case 1:
                LongPowerItem.onDialogClick((LongPowerItem) obj, z, dialogInterface, i3);
                return;
            case 2:
                LogUtil.debug("AboutFragment", "setPositiveButton");
                // The flag chooses which of two fixed package names the market page is opened for.
                if (z) {
                    AppUpdateRepository.InstanceHolder.getInstance();
                    AppUpdateRepository.openMarketPage("com.heytap.headset");
                } else {
                    AppUpdateRepository.InstanceHolder.getInstance();
                    AppUpdateRepository.openMarketPage("com.oplus.melody");
                }
                // The fragment may have no dialog, so dismiss is called only when one is returned.
                AlertDialog dialog = ((AboutFragment) obj).getAppUpdateDialog();
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            case 3:
                HiQualityAudioItem.onDialogClick((HiQualityAudioItem) obj, z, dialogInterface, i3);
                return;
            default:
                // Opens voice assist settings with the "voice_wakeup" key and the flag; the target
                // must be a VoiceAssistFragment or the cast fails.
                LogUtil.debug("VoiceAssistFragmentV3", "checkAndShowDialog.gotoVoiceAssistSettings");
                ((VoiceAssistFragment) obj).gotoVoiceAssistSettings("voice_wakeup", z);
                return;
        }
    }

    /**
     * General constructor; the target must match the cast that onClick uses for this kind.
     */
    public SettingsDialogClickListener(Object obj, boolean z, int i) {
        this.kind = i;
        this.target = obj;
        this.enabled = z;
    }
}

/*
 * Packages one deferred call as a Runnable: run() casts the stored target to the type its kind
 * selects and passes it the stored flag. Kinds 0 to 4 each pass the flag unchanged to a static
 * method of their own type. Any other kind calls setChecked on a HiQualityAudioItem with the flag
 * negated.
 */
package app.dispatch4;


import com.heytap.headset.R;
import com.oplus.melody.btsdk.settinglib.LeDevice;
import com.oplus.melody.ui.component.detail.dress.PersonalDressItem;
import com.oplus.melody.ui.component.detail.freedialog.FreeDialogItem;
import com.oplus.melody.ui.component.detail.gamemode.GameModeItem;
import com.oplus.melody.ui.component.detail.longpower.LongPowerItem;
import com.oplus.melody.ui.component.detail.tonequality.HiQualityAudioItem;


public final class DeferredAction implements Runnable {
    /**
     * Selects the branch in run(). A target whose type does not match that branch fails with
     * ClassCastException when run() executes.
     */
    public final int kind;
    public final Object target;
    public final boolean enabled;

    public DeferredAction(Object target, boolean enabled, int kind) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // Only the default branch reads this, so enabled=true leaves the high-quality audio item
        // unchecked.
        boolean inverted = !this.enabled;
        switch (this.kind) {
            case 0:
                PersonalDressItem.updateEnabled((PersonalDressItem) this.target, this.enabled);
                return;
            case 1:
                LeDevice.onStateChanged((LeDevice) this.target, this.enabled);
                return;
            case 2:
                FreeDialogItem.updateChecked((FreeDialogItem) this.target, this.enabled);
                return;
            case 3:
                GameModeItem.updateChecked((GameModeItem) this.target, this.enabled);
                return;
            case 4:
                LongPowerItem.updateChecked((LongPowerItem) this.target, this.enabled);
                return;
            default:
                ((HiQualityAudioItem) this.target).setChecked(inverted);
                return;
        }
    }
}

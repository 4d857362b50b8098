/*
 * Click listener shared by the collect-logs and voice-assist preference rows. It keeps a context
 * and the owning row. On a click it passes both, with the clicked preference, to that row type's
 * static onItemClick and returns the result as whether the click was handled.
 */
package collectlogs;

import android.content.Context;

import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIPreference;
import com.oplus.melody.ui.component.detail.collectlogs.CollectLogsItem;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistItem;

public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final int mode;
    public final Context context;
    /**
     * Must be a CollectLogsItem for mode 0 and a VoiceAssistItem for any other mode, or the cast
     * in onPreferenceClick throws ClassCastException.
     */
    public final COUIPreference preference;

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        boolean handled;
        Context context = this.context;
        COUIPreference preference2 = this.preference;
        switch (this.mode) {
            case 0:
                handled = CollectLogsItem.onItemClick(context, (CollectLogsItem) preference2, preference);
                break;
            default:
                handled = VoiceAssistItem.onItemClick(context, (VoiceAssistItem) preference2, preference);
                break;
        }
        return handled;
    }

    /**
     * The mode is the last argument here.
     */
    public PreferenceClickListener(Context context, COUIPreference couiPreference, int mode) {
        this.mode = mode;
        this.context = context;
        this.preference = couiPreference;
    }
}

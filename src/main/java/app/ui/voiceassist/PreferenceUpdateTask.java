/*
 * Runnable that applies a stored flag to switch preferences on a voice assist fragment. It reads
 * the fragment's preference fields only when it runs, not when it is built, so it sees whatever
 * those fields hold at that moment.
 */
package app.ui.voiceassist;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistFragment;

/**
 * Writes the inverse of enabled into the fragment's preferences. Mode 0 targets the incoming call control switch; any
 * other mode the voice wake switch and the full duplex entry.
 */
public final class PreferenceUpdateTask implements Runnable {
    public final VoiceAssistFragment fragment;
    public final boolean enabled;
    public final int mode;

    /**
     * The parameter order differs from the field order: mode comes first, then fragment, then
     * flag.
     */
    public PreferenceUpdateTask(int mode, VoiceAssistFragment voiceAssistFragmentLock, boolean enabled) {
        this.mode = mode;
        this.fragment = voiceAssistFragmentLock;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                TwoStatePreference preference = this.fragment.incomingCallControlPreference;
                // A null preference field means there is nothing to update, and the task returns
                // without retrying.
                if (preference != null) {
                    preference.setChecked(!this.enabled);
                }
                return;
            }
            default: {
                VoiceAssistFragment voiceAssistFragment = this.fragment;
                TwoStatePreference preference = voiceAssistFragment.voiceWakePreference;
                boolean enabled = this.enabled;
                if (preference != null) {
                    preference.setChecked(!enabled);
                }
                // Visibility follows the same inverted flag: enabled true unchecks the wake switch
                // and hides the full duplex entry, and false checks and shows them.
                Preference assistPreference = voiceAssistFragment.fullDuplexPreference;
                if (assistPreference != null) {
                    assistPreference.setVisible(!enabled);
                }
                return;
            }
        }
    }
}

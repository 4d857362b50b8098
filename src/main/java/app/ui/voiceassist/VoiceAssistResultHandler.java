package app.ui.voiceassist;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistFragment;

import java.util.concurrent.ForkJoinPool;

import functions.BinaryAction;
import kotlin.Pair;
import kotlin.Unit;

/**
 * Dispatches on mode to one of several result callbacks. Each branch casts its arguments to the
 * types that mode expects, so a mismatched mode and argument type throws ClassCastException.
 */
public final class VoiceAssistResultHandler implements BinaryAction {
    public final VoiceAssistFragment fragment;
    public final int mode;

    public VoiceAssistResultHandler(VoiceAssistFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object result, Object failure) {
        // Modes 0 and 1 behave the same: result must be a Pair of two Booleans, which is handed to
        // updateSwitchStates.
        switch (mode) {
            case 0: {
                Pair pair = (Pair) result;
                Throwable error = (Throwable) failure;
                this.fragment.updateSwitchStates((Boolean) pair.first, (Boolean) pair.second);
                return Unit.INSTANCE;
            }
            case 1: {
                Pair pair2 = (Pair) result;
                Throwable error2 = (Throwable) failure;
                this.fragment.updateSwitchStates((Boolean) pair2.first, (Boolean) pair2.second);
                return Unit.INSTANCE;
            }
            case 2: {
                // Unboxing throws NullPointerException if result is null.
                boolean enabled = ((Boolean) result).booleanValue();
                Throwable error3 = (Throwable) failure;
                VoiceAssistFragment voiceAssistFragmentLock = this.fragment;
                // When disabled, only the wakeup switch is unchecked and no activity is launched.
                if (!enabled) {
                    voiceAssistFragmentLock.setSwitchChecked("voice_wakeup", false);
                    return Unit.INSTANCE;
                } else {
                    Intent intent = new Intent("heytap.speechassist.action.BroadcastSettingActivity");
                    intent.putExtra("enter_id", "melody");
                    FragmentActivity activity = voiceAssistFragmentLock.getActivity();
                    // getActivity() returns null once the fragment is detached. The background
                    // task below is queued either way.
                    if (activity != null) {
                        ActivityUtils.startActivity(activity, intent);
                    }
                    ForkJoinPool.commonPool().execute(new EarphoneNoiseReduceRunnable(voiceAssistFragmentLock, 0));
                    return Unit.INSTANCE;
                }
            }
            default: {
                // Any mode other than 0 to 2 lands here. The summary changes only when result is
                // false.
                boolean success = ((Boolean) result).booleanValue();
                Throwable error4 = (Throwable) failure;
                if (!success) {
                    VoiceAssistFragment fragment = this.fragment;
                    Preference preference = fragment.fullDuplexPreference;
                    if (preference != null) {
                        preference.setSummary(fragment.getResources().getString(2131887192));
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * Packs three unrelated two-argument callbacks into one class, chosen by kind; target and flag
 * mean something different in each. Kind 0 reads a boolean preference with flag as the default,
 * unless a value is already given. Kind 1 handles the result of setting the long-press volume
 * switch and, on failure, sets that switch to !flag. Any other kind handles the mic-control
 * result: on success it sets the switch to flag and starts a resource download, and on failure it
 * sets the switch to !flag.
 */
package app.melody;

import androidx.preference.TwoStatePreference;

import functions.BinaryAction;

import kotlin.jvm.internal.Intrinsics;

import app.download.DownloadRepository;
import app.ui.longpress.KeyFunctionFragment;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import kotlin.Unit;

import meeting.assist.MeetingAssistFragment;

public final class PreferenceCallback implements BinaryAction {
    public final int kind;
    /**
     * Cast according to kind: CachedSharedPreferences for 0, KeyFunctionFragment for 1, and
     * MeetingAssistFragment otherwise. A target of the wrong type fails with ClassCastException
     * inside invoke.
     */
    public final Object target;
    public final boolean flag;

    public PreferenceCallback(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0: {
                String str = (String) first;
                Intrinsics.checkNotNullParameter(str, "k");
                return second == null ? Boolean.valueOf(((CachedSharedPreferences) this.target).delegate.getBoolean(str, this.flag)) : second;
            }
            case 1: {
                SetCommandStatusDTO result = (SetCommandStatusDTO) first;
                Throwable error = (Throwable) second;
                boolean switchOpened = this.flag;
                // Success needs all three: a non-null result, status 0 and no error. Anything else
                // is handled as a failure.
                if (result != null && result.getSetCommandStatus() == 0 && error == null) {
                    LogUtil.info("LongPressVolumeChildFragment",
                            "onPreferenceTreeClick.setLongPressVolumeStatus ok, switchOpened: " + switchOpened);
                } else {
                    LogUtil.info("LongPressVolumeChildFragment",
                            "onPreferenceTreeClick.setLongPressVolumeStatus failed, switchOpened: " + switchOpened);
                    TwoStatePreference volumeSwitch = ((KeyFunctionFragment) this.target).longPressVolumeSwitch;
                    if (volumeSwitch != null) {
                        // Sets the switch to the opposite of the requested state after the failed
                        // command; a fragment whose switch is null is left alone.
                        volumeSwitch.setChecked(!switchOpened);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                SetCommandStatusDTO result = (SetCommandStatusDTO) first;
                Throwable error = (Throwable) second;
                LogUtil.debug("MeetingAssistFragment",
                        "setMicControlEnable.whenCompleteAsync, status: "
                        + (result != null ? String.valueOf(result.getSetCommandStatus()) : "null") + ", error: " + error);
                MeetingAssistFragment fragment = (MeetingAssistFragment) this.target;
                boolean enabled = this.flag;
                // Uses the same three-part success test as kind 1, but here the switch is set
                // explicitly in both outcomes.
                if (error == null && result != null && result.getSetCommandStatus() == 0) {
                    TwoStatePreference micSwitch = fragment.micControlSwitch;
                    if (micSwitch != null) {
                        micSwitch.setChecked(enabled);
                    }
                    // Runs only after a successful command.
                    DownloadRepository.getInstance().downloadResource(0, 12, "000000");
                } else {
                    TwoStatePreference micSwitch = fragment.micControlSwitch;
                    if (micSwitch != null) {
                        micSwitch.setChecked(!enabled);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Fixes kind at 1, so flag is the requested long-press volume state and target is the fragment
     * that holds the switch.
     */
    public PreferenceCallback(boolean flag, KeyFunctionFragment target) {
        this.kind = 1;
        this.flag = flag;
        this.target = target;
    }
}

package headset.shoot;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import java.util.function.BiConsumer;

/**
 * The earphones' answer to a switch of the shooting screen (kind 0 take photo, kind 1 binaural
 * record): a failure, an error or no answer puts the switch back to what it was.
 */
public final class WriteResultCallback implements BiConsumer<SetCommandStatusDTO, Throwable> {
    private static final String TAG = "HeadSetShootFragment";
    public final HeadSetShootFragment fragment;
    public final boolean value;
    public final int kind;

    public WriteResultCallback(HeadSetShootFragment fragment, boolean value, int kind) {
        this.fragment = fragment;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void accept(SetCommandStatusDTO status, Throwable error) {
        if (error == null && status != null && status.getSetCommandStatus() == 0) {
            return;
        }
        LogUtil.w(TAG, "write kind " + kind + " value " + value + " failed: " + (error != null ? error.getMessage() : status));
        if (kind == 0) {
            if (fragment.mShootPreference != null) {
                fragment.mShootPreference.setChecked(!value);
            }
        } else if (fragment.mSoundRecordPreference != null) {
            fragment.mSoundRecordPreference.setChecked(!value);
        }
    }
}

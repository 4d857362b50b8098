/*
 * Observes two values for the playing-screen fragment, with mode choosing the branch. Mode 0 takes
 * a video player state and, when the state is 3, hides the cover image and refreshes the player
 * UI. Any other mode takes the remaining timer time as a Long and pushes it to the number picker.
 */
package app.soundplaying;

import android.widget.ImageView;

import kotlin.Unit;
import functions.FunctionCallback;
import kotlin.jvm.internal.Intrinsics;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.widget.sound.MelodyNumberPicker;

public final class PlayerStateObserver implements FunctionCallback {
    public final int mode;
    public final SoundPlayingFragment fragment;

    public PlayerStateObserver(SoundPlayingFragment soundPlayingFragment, int mode) {
        this.mode = mode;
        this.fragment = soundPlayingFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                Integer num = (Integer) obj;
                LogUtil.debug("SoundPlayingFragment", "videoState:" + num);
                // state 3: video ready, hide the cover image
                if (num != null && num.intValue() == 3) {
                    SoundPlayingFragment soundPlayingFragment = this.fragment;
                    ImageView imageView = soundPlayingFragment.coverImage;
                    if (imageView != null) {
                        // 8 is View.GONE, so the cover also stops taking layout space.
                        // PlaybackObserver makes it visible again for the next item.
                        imageView.setVisibility(8);
                    }
                    soundPlayingFragment.refreshPlayerUi();
                    break;
                }
                break;
            default:
                Long remainingTime = (Long) obj;
                LogUtil.debug("SoundPlayingFragment", "observer remainingTime: " + remainingTime);
                MelodyNumberPicker melodyNumberPicker = this.fragment.numberPicker;
                if (melodyNumberPicker != null) {
                    // A null remainingTime throws here, but only when the picker exists.
                    Intrinsics.checkNotNull(remainingTime);
                    melodyNumberPicker.setRemainingTime(remainingTime, true);
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}

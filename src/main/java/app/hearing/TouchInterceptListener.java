/*
 * Touch listener with two modes. Mode 0 never consumes events. The other mode consumes them until
 * a preference flag records that the spatial audio tip was shown.
 */
package app.hearing;

import android.view.MotionEvent;
import android.view.View;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.PreferenceUtils;
import kotlin.jvm.internal.Intrinsics;

public final class TouchInterceptListener implements View.OnTouchListener {
    public final int mode;

    public TouchInterceptListener(int i) {
        this.mode = i;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                float[] fArr = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
                // On every event, mode 0 asks the parent not to intercept, and lifts that request
                // on ACTION_UP (1). This keeps the gesture with the view until the finger lifts.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (1 != motionEvent.getActionMasked()) {
                    return false;
                }
                view.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            default:
                HeyMelodyApplication heyMelodyApplication = AppContextHolder.application;
                if (heyMelodyApplication == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // Returning true consumes the touch, so touches are blocked while the flag is
                // false or missing.
                return !PreferenceUtils.getSharedPreferences(heyMelodyApplication).getBoolean("spatial_audio_tip_showed", false);
        }
    }
}

/*
 * Records, when the popup is dismissed, that the spatial audio tip was shown, as a true flag in
 * the app's shared preferences.
 */
package app.zendedex;

import android.widget.PopupWindow;

import kotlin.jvm.internal.Intrinsics;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.PreferenceUtils;

public final class TipDismissListener implements PopupWindow.OnDismissListener {
    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        HeyMelodyApplication heyMelodyApplication = AppContextHolder.context;
        // An unset application context throws UninitializedPropertyAccessException. apply writes
        // asynchronously, so the flag is visible in memory at once but reaches disk later.
        if (heyMelodyApplication == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        PreferenceUtils.getSharedPreferences(heyMelodyApplication).edit().putBoolean("spatial_audio_tip_showed", true).apply();
    }
}

package app.monitor;

import android.content.Context;
import android.telecom.TelecomManager;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;

/**
 * Whether the phone's scene lets the earphone controls drive the translation: the screen is on
 * and no call is going on.
 */
public final class TranslationSceneMonitor {
    public static final class Holder {
        private static final TranslationSceneMonitor INSTANCE = new TranslationSceneMonitor();

        public static TranslationSceneMonitor getInstance() {
            return INSTANCE;
        }
    }

    public boolean isTranslationForeground() {
        Context context = AppContextHolder.application;
        if (!AppContextHolder.isScreenOn(context)) {
            return false;
        }
        try {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            return telecomManager == null || !telecomManager.isInCall();
        } catch (SecurityException e) {
            LogUtil.w("TranslationSceneMonitor", "isInCall: " + e);
            return true;
        }
    }
}

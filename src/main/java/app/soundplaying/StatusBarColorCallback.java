/*
 * Completion callback that receives either a dark/light result or a Throwable and sets the status
 * bar icon appearance to match. A non-null Throwable is only logged. Otherwise a non-null Boolean
 * is inverted into the light-status-bar flag, applied through the window's insets controller, and
 * logged together with the stored height.
 */
package app.soundplaying;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import kotlin.jvm.functions.Function2;

import app.connection.ActionDispatcher;

import com.oplus.melody.common.util.LogUtil;

import kotlin.Unit;

public final class StatusBarColorCallback implements Function2<Object, Object, Object> {
    public final SoundPlayingFragment fragment;

    /**
     * This height is used only in the log line and has no effect on the appearance.
     */
    public final int statusBarHeight;

    public StatusBarColorCallback(SoundPlayingFragment soundPlayingFragment, int statusBarHeight) {
        this.fragment = soundPlayingFragment;
        this.statusBarHeight = statusBarHeight;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Boolean bool = (Boolean) obj;
        Throwable th = (Throwable) obj2;
        if (th != null) {
            LogUtil.error("SoundPlayingFragment", "updateStatusBarIconColor failed", th);
        } else if (bool != null) {
            // dark content behind the status bar needs light icons
            boolean isLightStatusBar = !bool.booleanValue();
            Activity activity = this.fragment.getActivity();
            // If any link up to the controller is null, for example when getActivity() returns
            // null after detach, the flag is only logged.
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(decorView);
                        if (controller != null) {
                            controller.setAppearanceLightStatusBars(isLightStatusBar);
                        }
                    }
                }
            }
            ActionDispatcher.logAppended(new StringBuilder("updateStatusBarIconColor: isDark=").append(bool).append(", isLightStatusBar=")
                    .append(isLightStatusBar).append(", statusBarHeight="), this.statusBarHeight, "SoundPlayingFragment");
        }
        return Unit.INSTANCE;
    }
}

/*
 * Publishes the screen state through stateLiveData. register posts the state read from
 * PowerManager and KeyguardManager, and the receiver then posts a new state on each screen off,
 * screen on and user present broadcast. Values are posted, so observers get them on the main
 * thread, and several quick changes may reach them as only the latest.
 */
package screen;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import androidx.lifecycle.MutableLiveData;

/**
 * Follows the screen: off, on, and unlocked by the user (the three screen broadcasts).
 */
public final class ScreenStateMonitor {

    public enum ScreenState {
        SCREEN_OFF,
        SCREEN_ON,
        USER_PRESENT
    }

    /** The current screen state; starts from the power and keyguard state at register(). */
    public final MutableLiveData<ScreenState> stateLiveData = new MutableLiveData<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                stateLiveData.postValue(ScreenState.SCREEN_OFF);
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // On screen on the state is read again, so with no keyguard locked it becomes
                // USER_PRESENT straight away instead of SCREEN_ON.
                stateLiveData.postValue(currentState(context));
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                stateLiveData.postValue(ScreenState.USER_PRESENT);
            }
        }
    };

    /**
     * The receiver is registered on the application context, so it is not tied to the lifetime of
     * the component that calls register.
     */
    public void register(Context context) {
        Context appContext = context.getApplicationContext();
        stateLiveData.postValue(currentState(appContext));
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        appContext.registerReceiver(receiver, filter);
    }

    /** Off when the screen is not interactive, on while the keyguard shows, else user present. */
    public static ScreenState currentState(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A null PowerManager skips the off check, and a null KeyguardManager counts as unlocked,
        // which gives USER_PRESENT.
        if (powerManager != null && !powerManager.isInteractive()) {
            return ScreenState.SCREEN_OFF;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked() ? ScreenState.SCREEN_ON : ScreenState.USER_PRESENT;
    }
}

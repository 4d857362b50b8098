/*
 * Adapts objects to Android's back-navigation API: one method casts to OnBackInvokedCallback, the
 * other registers a callback on a dispatcher.
 */
package bluetooth3;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.app.o_2;

public final class BackInvokeHelper {

    public static OnBackInvokedCallback toBackCallback(Object callback) {
        return (OnBackInvokedCallback) callback;
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, o_2 callback) {
        // Priority 1000000 is above the default of 0, so this callback receives back events before
        // default-priority ones.
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

}

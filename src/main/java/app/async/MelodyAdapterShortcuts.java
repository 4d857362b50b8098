package app.async;

import android.os.Bundle;
import android.os.Handler;

import java.util.concurrent.CompletableFuture;

/** Requests to the main process that the other processes send through the messenger. */
public final class MelodyAdapterShortcuts {
    private MelodyAdapterShortcuts() {
    }

    /** Asks the main process to stop all its foreground services (message code 1002); the reply comes as a Bundle. */
    public static CompletableFuture<Bundle> stopAllForegroundService(int code, Bundle data, Handler.Callback callback) {
        return MessengerClientHelper.INSTANCE.sendMessage(code, data, callback);
    }
}

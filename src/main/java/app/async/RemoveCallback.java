/*
 * Completion callback that ignores its result and error and removes its id from
 * MessengerClientHelper.callbacks. It holds the same lock as ReplyCallback, so a removal cannot
 * interleave with a reply lookup.
 */
package app.async;

import android.os.Bundle;

public final class RemoveCallback implements kotlin.jvm.functions.Function2 {
    public final int callbackId;

    public RemoveCallback(int callbackId) {
        this.callbackId = callbackId;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int i = this.callbackId;
        Bundle bundle = (Bundle) first;
        Throwable error = (Throwable) second;
        synchronized (MessengerClientHelper.lock) {
            // Removing an id that is already gone, for example after ReplyCallback dropped it, has
            // no effect.
            MessengerClientHelper.callbacks.remove(i);
        }
        return kotlin.Unit.INSTANCE;
    }
}

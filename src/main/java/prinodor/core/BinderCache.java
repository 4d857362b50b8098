/*
 * Keeps one lazily created, process-wide cache of IBinder objects keyed by service id. register
 * stores a binder and links a type-0 BinderDeathHandler that drops the id when the remote process
 * dies. If linking fails, the entry is taken out again at once.
 */
package prinodor.core;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;

import logging.PrinodorLog;

public final class BinderCache {

    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    public static volatile BinderCache instance;
    public final HashMap<String, IBinder> binders = new HashMap<>();

    public static BinderCache getInstance() {
        if (instance == null) {
            synchronized (BinderCache.class) {
                if (instance == null) {
                    instance = new BinderCache();
                }
            }
        }
        return instance;
    }

    public final void register(IBinder iBinder, String serviceId) {

        // put replaces any binder already cached under the same id.
        binders.put(serviceId, iBinder);
        try {
            iBinder.linkToDeath(new BinderDeathHandler(0, this, serviceId), 0);
        } catch (RemoteException e) {
            // Removes the entry only while it still maps to this binder, so a different binder
            // stored under the id stays.
            if (binders.get(serviceId) == iBinder) {
                binders.remove(serviceId);
            }
            String exception = e.toString();
            String LOG_TAG = "Prinodor->BinderCache";
            if (PrinodorLog.debugEnabled) {
                Log.w(LOG_TAG, exception == null ? "" : exception);
            }
        }
    }
}

/*
 * Finds and keeps a process-wide master binder, and hands out service objects through a shared
 * list of ServiceProxy entries. connectMaster first reads the binder from the extras of a content
 * provider query cursor. If that gives nothing, it calls the provider and reads the binder from
 * the reply bundle. It links a MasterDeathRecipient so that masterBinder becomes null when the
 * master dies. getService reconnects when the master is missing or fails a ping, and falls back to
 * the platform system service if reconnecting fails. Otherwise it returns the object of the
 * matching proxy and registers a DefaultServiceHolder for names not yet seen.
 */
package app.binder;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.CopyOnWriteArrayList;

import platform.compat.ApiCompat;
import platform.compat.ViewCompat;
import app.version.OsVersionUtil;
import app.version.VersionLogger;
import provider.ProviderCursor;
import services.ServiceProxy;
import services.ServiceHolder;
import services.DefaultServiceHolder;

public final class SlaveConnector {
    /**
     * Context that ProxyBinder uses to reconnect; it must be set before any forwarded call runs
     * without a live master.
     */
    public static Application application = null;
    /**
     * Written by connectMaster and cleared by MasterDeathRecipient; it may be read from several
     * threads without a lock.
     */
    public static IBinder masterBinder = null;

    /**
     * Holds ServiceProxy entries; copy-on-write lets getService scan without a lock while another
     * thread adds a holder.
     */
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public static boolean connectMaster(Context context) {
        boolean connected = false;
        IBinder binder;

        // Any exception from the query or from closing the cursor is logged and leaves binder
        // null, so the provider-call fallback still runs.
        try (Cursor cursor = ApiCompat.queryContent(
                context.getContentResolver(),
                Uri.parse("content://"
                        + (OsVersionUtil.isOsVersionSupported() ? "com.oplus.appplatform.master.provider" : null))
        )) {
            if (cursor == null) {
                VersionLogger.log("Engine", "Get query cursor null.");
                binder = null;
            } else {
                int cursorState = ProviderCursor.STATE;
                Bundle extras = cursor.getExtras();
                if (extras != null) {
                    binder = extras.getBinder("IBinder");
                } else {
                    VersionLogger.log("ProviderCursor", "Get cursor bundle null.");
                    binder = null;
                }
            }
        } catch (Exception e) {
            VersionLogger.log("Engine", "Close cursor failed : " + e.toString());
            binder = null;
        }

        // no binder from the cursor, ask the provider directly
        if (binder == null) {
            Bundle reply = ViewCompat.callSendBinder(
                    context.getContentResolver(),
                    OsVersionUtil.isOsVersionSupported()
                            ? "com.oplus.appplatform.master.provider"
                            : null
            );

            if (reply != null) {
                String key = OsVersionUtil.isOsVersionSupported() ? "com.oplus.prinodor.ext_binder" : null;
                binder = reply.getBinder(key);
            } else {
                VersionLogger.log("Engine", "Get Master IBinder from provider call is null");
                binder = null;
            }
        }

        if (binder != null) {
            try {
                // A failure to link is only logged, and the binder is kept anyway.
                binder.linkToDeath(new MasterDeathRecipient(), 0);
            } catch (RemoteException e) {
                VersionLogger.log("Slave", "GetMaster linkToDeath Error : " + e);
            }
            masterBinder = binder;
        } else {
            masterBinder = null;
            VersionLogger.log("Slave", "Get Binder is null, reset sMaster = null.");
        }

        // The result is true exactly when a binder was found and stored above.
        if (masterBinder != null) {
            connected = true;
        }

        return connected;
    }

    public static Object getService(Context context, String name) {
        boolean needReconnect;

        // Reads the shared field once, so the null check and the ping use the same reference even
        // if the death recipient clears it in between.
        IBinder binder = masterBinder;
        if (binder != null) {
            needReconnect = !binder.pingBinder();
        } else {
            needReconnect = true;
        }

        if (needReconnect) {
            boolean connected = connectMaster(context);
            if (!connected) {
                VersionLogger.log("Slave", "Error : Slave cannot connect master.");
                // Without a master, the caller gets the plain platform service and no proxy is
                // created or registered.
                return context.getSystemService(name);
            }
        }

        CopyOnWriteArrayList<ServiceProxy> _servicesRequiringInjection = listeners;
        // Fast path without a lock, for names that already have a proxy.
        for (ServiceProxy _serviceSearcher : _servicesRequiringInjection)
            if (_serviceSearcher.matches(name))
                return _serviceSearcher.obtain(context);

        ServiceHolder holder = null;
        ServiceProxy existing = null;
        // Searches again under the class lock so that two threads asking for the same new name add
        // only one holder.
        synchronized (SlaveConnector.class) {
            for (ServiceProxy _serviceSearcher : _servicesRequiringInjection) {
                if (_serviceSearcher.matches(name)) {
                    existing = _serviceSearcher;
                    break;
                }
            }
            if (existing == null) {
                holder = new DefaultServiceHolder();
                holder.serviceName = name;
                listeners.add(holder);
            }
        }
        if (existing != null)
            return existing.obtain(context);
        // obtain runs outside the lock, so a slow obtain does not block other lookups.
        return holder.obtain(context);
    }

    public static void releaseService(Context context, String name) {
        // Only the first proxy that matches the name is released.
        for (ServiceProxy proxy : (CopyOnWriteArrayList<ServiceProxy>) listeners) {
            if (proxy.matches(name)) {
                proxy.release(context);
                break;
            }
        }
    }
}

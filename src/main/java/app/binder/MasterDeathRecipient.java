/*
 * Clears the shared master binder when it dies, so the next service lookup or forwarded call
 * reconnects.
 */
package app.binder;

import android.os.IBinder;

import app.version.VersionLogger;

public final class MasterDeathRecipient implements IBinder.DeathRecipient {
    @Override
    public final void binderDied() {
        SlaveConnector.masterBinder = null;
        VersionLogger.log("Slave", "sMaster binder died.");
    }
}

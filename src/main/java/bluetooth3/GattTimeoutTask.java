/*
 * Runnable bound to a GattConnection, whose kind chooses between timing out the current command
 * and reconnecting. On timeout it reports an error to the executing command if there is one,
 * clears that command, and then releases the connection.
 */
package bluetooth3;

import com.oplus.melody.common.util.LogUtil;

import app.bluetooth.log.BtLog;

public final class GattTimeoutTask implements Runnable {
    public final int kind;
    public final GattConnection owner;

    public GattTimeoutTask(final GattConnection connection, final int kind) {
        this.kind = kind;
        this.owner = connection;
    }

    @Override
    public final void run() {
        // kind 0 fails the pending command on timeout, any other kind reconnects
        switch (kind) {
            case 0:
                GattConnection gattConnection = this.owner;
                BtLog.logInfo("m_bt_le.GattConnection", "Timed out!");
                // With no command in flight, only the release below runs.
                if (gattConnection.executingCommand != null) {
                    if (LogUtil.isLoggable()) {
                        BtLog.logInfo("m_bt_le.GattConnection", "execute command error Timeout, mExecutingCommand: " + gattConnection.executingCommand);
                    }
                    gattConnection.executingCommand.onError(new RuntimeException("Timeout"));
                    // Cleared only after onError, so the callback sees the command still set on
                    // the connection.
                    gattConnection.executingCommand = null;
                }
                // Release happens whether or not a command was pending.
                gattConnection.release();
                return;
            default:
                this.owner.reconnect();
                return;
        }
    }
}

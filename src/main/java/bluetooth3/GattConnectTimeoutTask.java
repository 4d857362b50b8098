/*
 * Runnable bound to a GattConnection, whose kind chooses between ending a connection attempt that
 * ran too long and retrying the connection. On the timeout path it writes the connection's state
 * field directly, then hands off to the connection's fail method.
 */
package bluetooth3;

import app.bluetooth.log.BtLog;

public final class GattConnectTimeoutTask implements Runnable {
    public final int kind;
    public final GattConnection owner;

    public GattConnectTimeoutTask(final GattConnection connection, final int kind) {
        this.kind = kind;
        this.owner = connection;
    }

    @Override
    public final void run() {
        // kind 0 ends an overlong connection attempt, any other kind retries
        switch (kind) {
            case 0:
                GattConnection gattConnection = this.owner;
                BtLog.logInfo("m_bt_le.GattConnection", "Connection too long, terminate and retry the whole connection if need");
                // Any state other than CONNECTING_ACTIVE, including one already timed out, becomes
                // CONNECTING_PASSIVE_TIMED_OUT.
                if (gattConnection.state == ConnectionState.CONNECTING_ACTIVE) {
                    gattConnection.state = ConnectionState.CONNECTING_ACTIVE_TIMED_OUT_FORCED;
                } else {
                    gattConnection.state = ConnectionState.CONNECTING_PASSIVE_TIMED_OUT;
                }
                // The timed-out state is set before this call, so fail runs with it already in
                // place.
                gattConnection.fail(2009);
                return;
            default:
                this.owner.retry();
                return;
        }
    }
}

/*
 * Sets the time column of every connected_device row whose mac_address equals the given address.
 * It runs as a callback that receives a SqlConnection and always returns null.
 */
package com.oplus.melody.model.db;

import functions.FunctionCallback;
import sqldriver.SqlConnection;
import sqldriver.SqlStatement;

public final class UpdateDeviceTimeAction implements FunctionCallback {
    public final long time;
    public final String macAddress;

    public UpdateDeviceTimeAction(long time, String macAddress) {
        this.time = time;
        this.macAddress = macAddress;
    }

    @Override // functions.FunctionCallback
    public final Object invoke(Object obj) {
        try {
            SqlConnection sqlConnection = (SqlConnection) obj;
            SqlStatement statement = sqlConnection.prepare("UPDATE connected_device SET time = ? WHERE mac_address = ?");
            try {
                statement.bindLong(1, this.time);
                String address = this.macAddress;
                // A null address is bound as SQL NULL. Because mac_address = NULL is never true in
                // SQL, no row is updated in that case.
                if (address == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, address);
                }
                statement.step();
            } catch (Throwable th) {
                statement.close();
                throw th;
            }
            statement.close();
            return null;
        } catch (Throwable undeclared) {
            // sneakyThrow never returns. The throw keyword only satisfies the compiler, and the
            // original Throwable propagates unwrapped.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T a no-op, so checked exceptions pass through without being
        // declared or wrapped.
        throw (T) thrown;
    }
}

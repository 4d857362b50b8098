/*
 * Deletes every data_collect row whose time is below keepTimeMillis, using the connection passed
 * to invoke.
 */
package com.oplus.melody.model.db;

public final class DataCollectCleaner implements Ca.k_2 {
    public final long keepTimeMillis;

    public DataCollectCleaner(long keepTimeMillis) {
        this.keepTimeMillis = keepTimeMillis;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Java infers T as RuntimeException at the call site, so checked exceptions escape invoke
        // without being declared; this method never returns.
        throw (T) thrown;
    }

    @Override // Ca.k_2
    public final Object invoke(Object connection) {
        try {
            long time = this.keepTimeMillis;
            w1.d_2 statement = ((w1.b_2) connection).z0("DELETE FROM data_collect WHERE time < ?");
            try {
                statement.h(1, time);
                statement.n0();
            } finally {
                // Closed in finally, so the statement is released even when execution throws.
                statement.close();
            }
            return null;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }
}

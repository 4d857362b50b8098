/*
 * Implements both helper interfaces, but its initializer throws NullPointerException, so
 * constructing it fails. Its overrides match UnsupportedDatabase: getDelegate returns null and the
 * other four throw. close is also marked @Synchronized, so it holds the instance monitor while it
 * throws.
 */
package app.database2

import app.delegate.DelegatingOpenHelper
import app.sqlite.OpenHelper
import app.sqlite.SQLiteDatabase2

// Stub helper: construction and every operation except getDelegate throw.
class UnsupportedSynchronizedDatabase : OpenHelper, DelegatingOpenHelper {
    init {
        throw NullPointerException()
    }

    override fun getDelegate(): OpenHelper? {
        return null
    }

    override fun database(): SQLiteDatabase2 {
        throw NullPointerException()
    }

    @Synchronized
    override fun close() {
        throw NullPointerException()
    }

    override fun getDatabaseName(): String {
        throw NullPointerException()
    }

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        throw NullPointerException()
    }
}

/*
 * Implements both helper interfaces with no backing database. getDelegate returns null, and
 * database, close, getDatabaseName and setWriteAheadLoggingEnabled each throw
 * NullPointerException. Callers can therefore only ask for a delegate.
 */
package app.database2

import app.delegate.DelegatingOpenHelper
import app.sqlite.OpenHelper
import app.sqlite.SQLiteDatabase2

// Stub helper: it has no delegate and every other operation throws.
class UnsupportedDatabase : OpenHelper, DelegatingOpenHelper {
    override fun getDelegate(): OpenHelper? {
        return null
    }

    override fun database(): SQLiteDatabase2 {
        throw NullPointerException()
    }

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

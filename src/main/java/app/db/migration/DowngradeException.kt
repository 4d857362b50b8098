/*
 * Signals a refused downgrade as an SQLiteException that carries only a message.
 */
package app.db.migration

import android.database.sqlite.SQLiteException

class DowngradeException(message: String) : SQLiteException(message)

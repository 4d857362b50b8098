/*
 * Wraps an SQLiteStatement and reuses FrameworkSQLiteProgram's binding methods on that same
 * object.
 */
package sqlite

import android.database.sqlite.SQLiteStatement

class FrameworkSQLiteStatement internal constructor(val statement: SQLiteStatement) :
    FrameworkSQLiteProgram(statement)

package app.db.migration

import sqlite.SQLiteDatabase2

open class DbDowngradeHandler {
    open fun onDowngrade(db: SQLiteDatabase2, oldVersion: Int, newVersion: Int) {
        // The default refuses every downgrade; subclasses override this to migrate instead of
        // failing.
        throw DowngradeException("Can't downgrade database from version $oldVersion to $newVersion")
    }
}

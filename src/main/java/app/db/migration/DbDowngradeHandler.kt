/*
 * Rejects every database downgrade by throwing DowngradeException, unless a subclass overrides
 * onDowngrade.
 */
package app.db.migration

import androidx.sqlite.db.SupportSQLiteDatabase

open class DbDowngradeHandler {
    open fun onDowngrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
        throw DowngradeException("Can't downgrade database from version $oldVersion to $newVersion")
    }
}

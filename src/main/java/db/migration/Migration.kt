/*
 * Base for one database schema step from startVersion to endVersion. A subclass must override
 * migrate, because the default body only throws NotImplementedError with a message saying so.
 */
package db.migration

import androidx.sqlite.db.SupportSQLiteDatabase

public abstract class Migration
public constructor(
    @JvmField
    public val startVersion: Int,
    @JvmField
    public val endVersion: Int,
) {
    public open fun migrate(db: SupportSQLiteDatabase) {
        throw NotImplementedError(
            "Migration functionality with a " +
                    "SupportSQLiteDatabase " +
                    "(without a " +
                    "provided SQLiteDriver) " +
                    "requires overriding the " +
                    "migrate(SupportSQLiteDatabase) " +
                    "function.",
        )
    }
}

/*
 * Carries the database name, schema version, entity classes and an optional downgrade handler,
 * which ObjectDatabase reads.
 */
package app.storage

import app.db.migration.DbDowngradeHandler

class DatabaseConfig(dbName: String, version: Int, list: Array<Class<*>>, handler: DbDowngradeHandler?) {
    val dbName: String = dbName
    val version: Int = version
    val entityClasses: Array<Class<*>> = list
    val callback: DbDowngradeHandler? = handler
}

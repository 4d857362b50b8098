/*
 * A class annotation, readable at runtime, that gives a table name, the schema version it was
 * added in, and its index definitions.
 */
package app.database

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class TableDef(
        val tableName: String = "",
        val addedVersion: Int = 1,
        val indices: Array<IndexDef> = []
)

package app.database

/**
 * Makes an entity field a column of its table (ObjectDatabase reads it by reflection): the column
 * name (empty: the field name with each capital turned into "_" and its lower case), the database
 * version that added it, whether it is unique (and not null), and its default value as text
 * (empty: none). Fields without it are not stored.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class DbColumn(
    val dbColumnName: String = "",
    val addedVersion: Int = 1,
    val isUnique: Boolean = false,
    val defaultValue: String = "",
)

package app.database.schema;

/**
 * A column read from an entity field's DbColumn: column name, the database version that added
 * it, the field type (mapped to a SQLite type by app.font.DataStore.sqlTypeOf), its default value
 * as text and whether it is unique.
 */
public final class ColumnInfo {
    public String columnName;
    public int addedVersion;
    public Class<?> type;
    public String defaultValue;
    public boolean unique;

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }
}

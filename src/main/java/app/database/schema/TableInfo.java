package app.database.schema;

import app.database.IndexDef;

/**
 * A table read from an entity's {@link app.database.TableDef}: its name, the database version
 * that added it and its indices. ObjectDatabase fills it; app.font.DataStore (kind 3) keeps it
 * per entity class and builds the create statement from it.
 */
public final class TableInfo {
    public String tableName;
    public int addedVersion;
    public IndexDef[] indices = new IndexDef[0];
}

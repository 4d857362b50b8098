/*
 * Moves entity objects to and from SQLite through reflection. For each class, DataStore supplies
 * the table name and a map from field names to column information. query builds a SELECT from the
 * filter's parts, creates one object per row with the class's no-argument constructor and fills
 * its fields. insertAll turns each object's field values into ContentValues according to their
 * runtime types. count runs a COUNT(*). findField and readColumn are shared by these methods, so a
 * value that insertAll writes is read back by the matching branch in readColumn.
 */
package app.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.database.schema.ColumnInfo;
import app.font.DataStore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The rows of ObjectDatabase's tables: entity objects read from and written to their tables. */
public final class EntityRows {
    private EntityRows() {
    }

    /**
     * The rows of an entity class's table that the filter selects (all rows without one), each
     * as a new object of the class: its DbColumn fields and its _id field set from the row
     * (ObjectDatabase's query). An unknown class gives an empty list.
     */
    public static ArrayList<Object> query(DataStore parser, Class<?> table, SupportSQLiteDatabase db, QueryFilter filter)
            throws ReflectiveOperationException {
        ArrayList<Object> rows = new ArrayList<>();
        String tableName = parser.getTableName(table);
        Map<String, ColumnInfo> columns = parser.getFieldMap(table);
        // A class without a table name or a field map returns early, before any SQL or reflection
        // runs.
        if (TextUtils.isEmpty(tableName) || columns == null) {
            return rows;
        }
        // The optional clauses are appended as given, in the order SQL requires, and any null or
        // empty part is left out. For example, where "a=1" with limit "5" gives "SELECT * FROM t
        // WHERE a=1 LIMIT 5".
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(tableName);
        if (filter != null && !TextUtils.isEmpty(filter.getWhere())) {
            sql.append(" WHERE ").append(filter.getWhere());
        }
        if (filter != null && !TextUtils.isEmpty(filter.getOrderBy())) {
            sql.append(" ORDER BY ").append(filter.getOrderBy());
        }
        if (filter != null && !TextUtils.isEmpty(filter.getLimit())) {
            sql.append(" LIMIT ").append(filter.getLimit());
        }
        // If the class has no no-argument constructor, this throws NoSuchMethodException.
        // setAccessible lets a private constructor be used.
        Constructor<?> constructor = table.getDeclaredConstructor();
        constructor.setAccessible(true);
        // The try-with-resources closes the cursor even when a reflective call throws partway
        // through the rows.
        try (Cursor cursor = db.query(sql.toString())) {
            while (cursor.moveToNext()) {
                Object row = constructor.newInstance();
                Field id = findField(table, "_id");
                int idIndex = cursor.getColumnIndex("_id");
                // _id is set only when both the field and the column exist. Otherwise the field
                // keeps the constructor's value.
                if (id != null && idIndex >= 0) {
                    id.set(row, cursor.getLong(idIndex));
                }
                for (Map.Entry<String, ColumnInfo> column : columns.entrySet()) {
                    Field field = findField(table, column.getKey());
                    int index = cursor.getColumnIndex(column.getValue().columnName);
                    // A missing column, or a SQL NULL, leaves the field at the value the
                    // constructor gave it.
                    if (field != null && index >= 0 && !cursor.isNull(index)) {
                        field.set(row, readColumn(cursor, index, field.getType()));
                    }
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Inserts each object as a row of its class's table (its DbColumn fields; the table gives the
     * _id) and returns the new row ids in order, -1 for an object whose class has no table
     * (ObjectDatabase's insertAll).
     */
    public static Long[] insertAll(DataStore parser, SupportSQLiteDatabase db, List<?> objects) throws IllegalAccessException {
        // The result has one slot per object, in the same order as the list.
        Long[] ids = new Long[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            Object object = objects.get(i);
            // A null object gets -1, the same as a class that has no table.
            String tableName = object == null ? null : parser.getTableName(object.getClass());
            Map<String, ColumnInfo> columns = object == null ? null : parser.getFieldMap(object.getClass());
            if (TextUtils.isEmpty(tableName) || columns == null) {
                ids[i] = -1L;
                continue;
            }
            ContentValues values = new ContentValues();
            for (Map.Entry<String, ColumnInfo> column : columns.entrySet()) {
                Field field = findField(object.getClass(), column.getKey());
                // If a mapped field is not declared anywhere in the class chain, the column is
                // written as NULL.
                Object value = field == null ? null : field.get(object);
                String name = column.getValue().columnName;
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    // Booleans are stored as 1 or 0, which readColumn turns back into a boolean
                    // with != 0.
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Integer || value instanceof Long || value instanceof Short) {
                    values.put(name, ((Number) value).longValue());
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof byte[]) {
                    values.put(name, (byte[]) value);
                } else {
                    // Every other type, including Byte and Character, is stored as the text of its
                    // toString.
                    values.put(name, value.toString());
                }
            }
            // With CONFLICT_REPLACE, a row that breaks a unique constraint is replaced instead of
            // failing the insert. The returned row id is stored in this object's slot.
            ids[i] = db.insert(tableName, SQLiteDatabase.CONFLICT_REPLACE, values);
        }
        return ids;
    }

    /** How many rows of an entity class's table match the where clause (all without one). */
    public static int count(DataStore parser, Class<?> table, String where, SupportSQLiteDatabase db) {
        String tableName = parser.getTableName(table);
        if (TextUtils.isEmpty(tableName)) {
            return 0;
        }
        // The where text is appended as given, so it must be a valid SQL condition.
        String sql = "SELECT COUNT(*) FROM " + tableName + (TextUtils.isEmpty(where) ? "" : " WHERE " + where);
        try (Cursor cursor = db.query(sql)) {
            // If the cursor has no first row, the count is 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    private static Field findField(Class<?> type, String name) {
        // Walks up from the class itself and stops before Object. The first declaration found
        // wins, so a subclass field hides a superclass field with the same name.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Callers treat null as "skip this column".
        return null;
    }

    private static Object readColumn(Cursor cursor, int index, Class<?> type) {
        // Any type not matched below, String included, is read as text by the final getString.
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            // Any nonzero value reads as true, mirroring the 1 or 0 that insertAll writes.
            return cursor.getInt(index) != 0;
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == byte[].class) {
            return cursor.getBlob(index);
        }
        return cursor.getString(index);
    }
}

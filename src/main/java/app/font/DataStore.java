/*
 * Holds two untyped fields whose contents depend on how the instance was built, and offers methods
 * for several unrelated roles that each cast those fields to what they expect. Kind 3 keeps
 * class-to-table and class-to-column maps for building SQL tables. Kind 6 keeps a map whose
 * read-only copy is cached on first request. Any other kind keeps a byte buffer and a writer over
 * it for encoding records. The two-argument constructor can supply other pairs, such as a counter
 * and flag for tryAcquire and release, or a device repository for findDevice and listDevices.
 */
package app.font;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;

import com.oplus.mydevices.sdk.device.DeviceInfo;
import com.oplus.mydevices.sdk.internal.DeviceRepositoryImpl;

import app.database.schema.ColumnInfo;
import app.database.schema.TableInfo;
import events.DiscoveryRecord;
import log.MyDevicesLogger;
import app.util.convert.BundleHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DataStore {
    /**
     * Primary object of the current role: a map, the byte buffer, an AtomicInteger counter or a
     * device repository.
     */
    public Object source;
    /**
     * Secondary object: a second map, the writer over source, an AtomicBoolean flag or the cached
     * snapshot; it is null for kind 6 until snapshot runs.
     */
    public Object target;

    /**
     * Stores the pair as given; each method later casts them without checking, so they must match
     * the role used.
     */
    public DataStore(Object source, Object target){
        this.source = source;
        this.target = target;
    }

    /**
     * Turns a column's default text into a value of the column's type for the SQL default clause.
     * Null, empty or blank input gives null. Int, long, double and float text is parsed, and a
     * parse error becomes null: int with "42" gives 42, and with "4x" gives null. Types not listed
     * return the text unchanged.
     */
    public static Serializable parseValue(Class type, String value) {
        Object parsed;
        if (type == null || value == null || value.length() == 0 || StringsKt.isBlank(value)) {
            return null;
        }
        if (Intrinsics.areEqual(Integer.TYPE, type) || Intrinsics.areEqual(Integer.class, type)) {
            try {
                parsed = Integer.parseInt(value);
            } catch (Throwable e) {
                parsed = ResultKt.createFailure(e);
            }
            return (Serializable) (parsed instanceof Result.Failure ? null : parsed);
        }
        if (Intrinsics.areEqual(Long.TYPE, type) || Intrinsics.areEqual(Long.class, type)) {
            Object parsedLong;
            try {
                parsedLong = Long.parseLong(value);
            } catch (Throwable e) {
                parsedLong = ResultKt.createFailure(e);
            }
            return (Serializable) (parsedLong instanceof Result.Failure ? null : parsedLong);
        }
        if (Intrinsics.areEqual(Double.TYPE, type) || Intrinsics.areEqual(Double.class, type)) {
            Object parsedDouble;
            try {
                parsedDouble = Double.parseDouble(value);
            } catch (Throwable e) {
                parsedDouble = ResultKt.createFailure(e);
            }
            return (Serializable) (parsedDouble instanceof Result.Failure ? null : parsedDouble);
        }
        if (Intrinsics.areEqual(Float.TYPE, type) || Intrinsics.areEqual(Float.class, type)) {
            Object parsedFloat;
            try {
                parsedFloat = Float.parseFloat(value);
            } catch (Throwable e) {
                parsedFloat = ResultKt.createFailure(e);
            }
            return (Serializable) (parsedFloat instanceof Result.Failure ? null : parsedFloat);
        }
        // Boolean defaults are parsed as int too, so "1" gives 1 and "true" gives null.
        if (Intrinsics.areEqual(Boolean.TYPE, type) || Intrinsics.areEqual(Boolean.class, type)) {
            try {
                parsed = Integer.parseInt(value);
            } catch (Throwable e) {
                parsed = ResultKt.createFailure(e);
            }
            return (Serializable) (parsed instanceof Result.Failure ? null : parsed);
        }
        return value;
    }

    /**
     * Maps a field type to its SQLite column type, matching primitive and boxed classes alike:
     * int, long and boolean give integer; double and float give real; String and List give text;
     * and byte[] gives blob. Any other type, or null, gives null.
     */
    public static String sqlTypeOf(Class cls) {
        if (cls == null) {
            return null;
        }
        if (Intrinsics.areEqual(Integer.TYPE, cls) || Intrinsics.areEqual(Integer.class, cls)) {
            return "integer";
        }
        if (Intrinsics.areEqual(Long.TYPE, cls) || Intrinsics.areEqual(Long.class, cls)) {
            return "integer";
        }
        if (Intrinsics.areEqual(Double.TYPE, cls) || Intrinsics.areEqual(Double.class, cls)) {
            return "real";
        }
        if (Intrinsics.areEqual(Float.TYPE, cls) || Intrinsics.areEqual(Float.class, cls)) {
            return "real";
        }
        if (String.class.equals(cls)) {
            return "text";
        }
        if (Intrinsics.areEqual(Boolean.TYPE, cls) || Intrinsics.areEqual(Boolean.class, cls)) {
            return "integer";
        }
        if (byte[].class.equals(cls)) {
            return "blob";
        }
        if (List.class.equals(cls)) {
            return "text";
        }
        return null;
    }

    /**
     * Admits a caller only while the AtomicBoolean in target is false, and counts each admission
     * in the AtomicInteger in source. Sharing this monitor with release means release cannot run
     * between the flag read and the increment.
     */
    public boolean tryAcquire() {
        synchronized (this) {
            boolean blocked = ((AtomicBoolean) target).get();
            if (!blocked) {
                ((AtomicInteger) source).incrementAndGet();
            }
            return !blocked;
        }
    }

    /**
     * After this, findDevice returns null and listDevices returns an empty list.
     */
    public void clear() {
        this.source = null;
        this.target = null;
    }

    /**
     * Encodes a record as the name bytes, a zero byte, the address bytes and a zero byte, then
     * firstSeen and lastSeen as 8-byte big-endian longs, then the raw payload. writeBytes keeps
     * only the low byte of each char. With name "ab", address "c" and a 3-byte payload, the record
     * is 2+1+1+1+8+8+3 = 24 bytes.
     */
    public byte[] serialize(DiscoveryRecord record) {
        ByteArrayOutputStream stream = (ByteArrayOutputStream) source;
        // The buffer is reused across calls, so it is emptied first; otherwise earlier records
        // would lead the returned array.
        stream.reset();
        DataOutputStream output = (DataOutputStream) target;

        try {
            output.writeBytes(record.name);
            output.writeByte(0);
            output.writeBytes(record.address);
            output.writeByte(0);
            output.writeLong(record.firstSeen);
            output.writeLong(record.lastSeen);
            output.write(record.payload);
            output.flush();
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, so the method declares no throws
            // clause.
            throw new RuntimeException(e);
        }

        return stream.toByteArray();
    }

    /**
     * Builds a create table statement from the TableInfo registered in source and the column map
     * in target. It returns null if the class is null or unregistered, if the table name is empty,
     * or if no column map exists. For example, table "fonts" with a non-unique Integer column
     * "size" defaulting to "12" gives "create table fonts ( _id integer primary key autoincrement,
     * size integer default 12)".
     */
    public String createTableSql(Class clazz) {
        if (clazz == null) {
            return null;
        }
        TableInfo struct = (TableInfo) ((HashMap) this.source).get(clazz);
        if (struct == null) {
            return null;
        }
        String tableName = struct.tableName;
        if (TextUtils.isEmpty(tableName)) {
            return null;
        }
        Map field = (Map) ((HashMap) this.target).get(clazz);
        if (field == null) {
            return null;
        }
        StringBuilder builder = BundleHelper.concatThree("create table ", tableName, " ( _id integer primary key autoincrement, ");
        Set entrySet = field.entrySet();
        for (Map.Entry entry : (Set<Map.Entry>) entrySet) {
            String key = (String) entry.getKey();
            ColumnInfo fieldMeta = (ColumnInfo) entry.getValue();
            // Entries with an empty key are skipped, and columns appear in the map's iteration
            // order.
            if (!TextUtils.isEmpty(key)) {
                String columnName = fieldMeta.columnName;
                String sqlTypeOf = sqlTypeOf(fieldMeta.type);
                Serializable parseValue = parseValue(fieldMeta.type, fieldMeta.defaultValue);
                builder.append(columnName);
                builder.append(" ");
                builder.append(sqlTypeOf);
                if (fieldMeta.unique) {
                    builder.append(" not null unique");
                }
                if (parseValue != null) {
                    builder.append(" default ");
                    builder.append(parseValue);
                }
                // Each column is followed by a separator; the last one becomes the closing
                // parenthesis after the loop.
                builder.append(", ");
            }
        }
        // If no column was added, this removes the prefix's own trailing separator, leaving only
        // the _id column.
        builder.setLength(builder.length() - 2);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Returns null for an unregistered class; a null class is rejected by the Kotlin check.
     */
    public Map getFieldMap(Class clazz) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        return (Map) ((HashMap) this.target).get(clazz);
    }

    /**
     * Gives null when the class has no TableInfo in source.
     */
    public String getTableName(Class clazz) {
        String tableName;
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        TableInfo TableStructInfo = (TableInfo) ((HashMap) source).get(clazz);
        if (TableStructInfo != null) {
            tableName = TableStructInfo.tableName;
        } else {
            tableName = null;
        }
        return tableName;
    }

    /**
     * The copy is built on the first call and then cached, so later changes to source do not show
     * in it. Synchronizing ensures that concurrent first calls build only one copy.
     */
    public synchronized Map snapshot() {
        if ((Map) target == null) {
            target = Collections.unmodifiableMap(new HashMap((HashMap) source));
        }
        return (Map) target;
    }

    /**
     * Queries the repository's content resolver by device_id and decodes the first matching row's
     * device_data JSON with Gson. It returns null when there is no repository, when no row
     * matches, or when any throwable occurs.
     */
    public DeviceInfo findDevice(String deviceId) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        DeviceRepositoryImpl repository = (DeviceRepositoryImpl) source;
        DeviceInfo device = null;
        if (repository != null) {
            Cursor cursor = null;
            try {
                cursor = repository.getContentResolver().query(repository.getUri(), null, "device_id = ?", new String[]{deviceId}, null);
                Integer count = cursor != null ? Integer.valueOf(cursor.getCount()) : null;
                MyDevicesLogger.info("DeviceRepositoryImpl", "query count: " + count);
                if (cursor != null && cursor.moveToFirst()) {
                    device = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("device_data")), DeviceInfo.class);
                }
            } catch (Throwable th) {
                // The close sits in finally, so the cursor is still released if logging fails.
                try {
                    MyDevicesLogger.error("DeviceRepositoryImpl", "query one error", th);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return null;
            }
            if (cursor != null) {
                cursor.close();
            }
            return device;
        }
        return null;
    }


    /**
     * Rows are keyed by device id, so a later row replaces an earlier one with the same id, and
     * rows that decode to null are dropped. The result is not in query order. On an exception the
     * list comes back empty even if some rows were read, because resultSet is replaced only after
     * the loop finishes.
     */
    public ArrayList listDevices() {
        ArrayList list = new ArrayList();
        DeviceRepositoryImpl repository = (DeviceRepositoryImpl) source;
        if (repository != null) {
            Uri uri = repository.getUri();
            Iterable resultSet = EmptyList.INSTANCE;
            Cursor cursor = null;
            try {
                cursor = repository.getContentResolver().query(uri, null, "authority = ?", new String[]{uri.getAuthority()}, null);
                Integer count = cursor != null ? Integer.valueOf(cursor.getCount()) : null;
                MyDevicesLogger.info("DeviceRepositoryImpl", "query count: " + count);
                HashMap devicesById = new HashMap();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        DeviceInfo info = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("device_data")), DeviceInfo.class);
                        if (info != null) {
                            devicesById.put(info.getDeviceId(), info);
                        }
                    } while (cursor.moveToNext());
                }
                Collection collection = devicesById.values();
                Intrinsics.checkNotNullExpressionValue(collection, "map.values");
                resultSet = CollectionsKt.toSet(collection);
                MyDevicesLogger.info("DeviceRepositoryImpl", uri + ", query list: " + resultSet);
            } catch (Exception e) {
                MyDevicesLogger.error("DeviceRepositoryImpl", "query error!", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            for (DeviceInfo info : (Iterable<DeviceInfo>) resultSet) {
                list.add(info);
            }
        }

        return list;
    }

    /**
     * Undoes one tryAcquire. A release without a matching acquire drives the count below zero and
     * throws, with the decrement already applied.
     */
    public void release() {
        synchronized (this) {
            ((AtomicInteger) this.source).decrementAndGet();
            if (((AtomicInteger) this.source).get() < 0) {
                throw new IllegalStateException("Unbalanced call to unblock() detected.");
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    // The kind selects what the two fields hold: table metadata maps, a single map
    // or a byte stream with its data writer.
    public DataStore(int kind) {
        switch (kind) {
            // This is the layout that createTableSql, getTableName and getFieldMap read.
            case 3:
                source = new HashMap<>();
                target = new HashMap<>();
                return;
            // Target stays null, which snapshot treats as the cue to build its copy.
            case 6:
                source = new HashMap<>();
                return;
            // The writer wraps this same buffer, so serialize reads its output back from source;
            // 512 is only the starting capacity.
            default:
                {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream(512);
                    source = stream;
                    target = new DataOutputStream(stream);
                    return;
                }
        }
    }

    /**
     * Both fields stay null, so only findDevice, listDevices and clear work on such an instance.
     */
    public DataStore() {}
}

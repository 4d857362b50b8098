/*
 * Stand-in for SQLCipher's SQLiteDatabase (net.zetetic android-database-sqlcipher), whose native
 * library does not load on the JVM that the tests run on: the members the account storage calls,
 * over the framework's SQLite, without encryption. SQLCipher's own SQL (ATTACH ... KEY,
 * sqlcipher_export) therefore fails here, as on any plain SQLite.
 */
package net.sqlcipher.database;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** SQLCipher loads its native library here; the framework's SQLite needs nothing. */
    public static void loadLibs(Context context, File workingDir) {
    }

    /** The passphrase as SQLCipher takes it: its UTF-8 bytes. */
    public static byte[] getBytes(char[] chars) {
        return new String(chars).getBytes(StandardCharsets.UTF_8);
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, String password, Object factory) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null));
    }

    public void rawExecSQL(String sql) {
        db.execSQL(sql);
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public void close() {
        db.close();
    }
}

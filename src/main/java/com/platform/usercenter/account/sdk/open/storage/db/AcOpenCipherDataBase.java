/*
 * Defines the encrypted Room database, version 2, over the eight entity tables listed in the
 * annotation, and hands out one shared instance. Before building, getDataBase exports any existing
 * plain usercenter.db into the encrypted file with SQLCipher and then deletes the plain file. The
 * same key serves as the export password and as the Room passphrase. Each open installs a trigger
 * that trims ac_open_trace_chain_tb_new to its 30 highest ids. The 1-to-2 migration moves trace
 * chain rows into that table.
 */
package com.platform.usercenter.account.sdk.open.storage.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.platform.usercenter.account.sdk.open.storage.dao.AcOldAccountInfoDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOldSecondaryTokenDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenAccountInfoDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenAccountTokenDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenAuthTokenDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenDeviceInfoDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenTraceChainDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenTraceConfigDao;
import com.platform.usercenter.account.sdk.open.storage.table.AcOldAccountInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOldSecondaryTokenInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAuthToken;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenDeviceInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenTraceChain;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenTraceConfig;
import com.platform.usercenter.account.sdk.open.utils.AcOpenAppExecutors;
import com.platform.usercenter.common.util.AcLogUtil;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

@Database(entities = {AcOldAccountInfo.class, AcOldSecondaryTokenInfo.class, AcOpenAccountToken.class,
        AcOpenAccountInfo.class, AcOpenAuthToken.class, AcOpenDeviceInfo.class, AcOpenTraceChain.class,
        AcOpenTraceConfig.class}, version = 2)
public abstract class AcOpenCipherDataBase extends RoomDatabase {
    // Name of the encrypted file; it is also the target of the plain-to-cipher conversion.
    public static final String DATABASE_NAME = "cipher_open_usercenter.db";
    private static final String TAG = AcOpenCipherDataBase.class.getSimpleName();
    //数据库加密支持
    static {
        // The native SQLCipher libraries are loaded once, when the class is initialised, before
        // any database is opened or converted.
        SQLiteDatabase.loadLibs(null, new File("./"));
    }
    private static final String OLD_DB_NAME = "usercenter.db";
    // Declared volatile so a thread that skips the lock in getDataBase sees a fully built
    // instance.
    private volatile static AcOpenCipherDataBase INSTANCE = null;

    /**
     * 明文数据库修改为加密数据库
     */
    public static void convertToSQLCipheredDB(Context context, String plainDBName, String cipherDBName, String password) {
        // When no plain file exists there is nothing to convert, and the cipher file is left
        // untouched.
        File databaseFile = context.getDatabasePath(plainDBName);
        boolean exists = databaseFile.exists();
        AcLogUtil.d(TAG,"exists:" + exists + "   path:" + databaseFile.getAbsolutePath());
        if (exists) {
            File newPlainDBFile = context.getDatabasePath(cipherDBName);
            SQLiteDatabase database = null;
            try {
                database = SQLiteDatabase.openOrCreateDatabase(databaseFile.getAbsolutePath(), "", null);
                // Single quotes in the password are doubled so they stay inside the SQL literal: a
                // key a'b becomes 'a''b'. The cipher file is attached under the name encrypted,
                // using that key.
                database.rawExecSQL("ATTACH DATABASE '" + newPlainDBFile.getAbsolutePath() + "' AS " +
                        "encrypted KEY '" + password.replace("'", "''") + "'");
                // sqlcipher_export copies the schema and data of the main, plain database into the
                // attached encrypted one.
                database.rawExecSQL("select sqlcipher_export('encrypted')");
                database.rawExecSQL("DETACH DATABASE encrypted");
                database.close();
            } catch (Exception e) {
                AcLogUtil.e(TAG, "convertToSQLCipheredDB " + e.getMessage());
                // Returning here skips the delete below, so after any failure the plain file stays
                // in place for a later conversion attempt.
                return;
            } finally {
                if (database != null && database.isOpen()) {
                    database.close();
                }
            }
            // 删除老数据库
            boolean delete = databaseFile.delete();
            AcLogUtil.d(TAG,"delete:" + delete);
        }
    }

    // 插入后只保留按 columnName 倒序的前 topCount 条记录
    public static void createTrigger(SupportSQLiteDatabase database, String tableName, String columnName, int topCount) {
        // Example with topCount 30: after an insert that brings the table to 31 rows, the inner
        // select orders ids descending, skips the first 30, and returns the lowest id, which is
        // then deleted. At 30 rows or fewer the count test blocks any deletion. The trigger name
        // is fixed, so only one such trigger can exist per database.
        String sql = String.format("CREATE TRIGGER trigger_delete_top AFTER insert ON %s BEGIN " +
                        "delete from %s where (select count(%s) from %s) > %d " +
                        "and %s in (select %s from %s order by %s desc limit (select count(%s) from %s) offset %d); " +
                        "END;"
                , tableName, tableName, columnName, tableName, topCount, columnName, columnName, tableName, columnName, columnName, tableName, topCount);
        database.beginTransaction();
        try {
            database.execSQL(sql);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            AcLogUtil.e(TAG, (e.getMessage() == null ? "null" : e.getMessage()));
        } finally {
            database.endTransaction();
        }
    }
    /**
     * 获取本地数据库
     */
    public static AcOpenCipherDataBase getDataBase(Context appCtx, String key) {
        // Double-checked locking means only the first call builds the database; the context and
        // key passed on later calls are ignored, and the existing instance is returned.
        if (INSTANCE == null) {
            synchronized (AcOpenCipherDataBase.class) {
                if (INSTANCE == null) {
                    // The key becomes the Room passphrase here and also the password for the
                    // plain-file export, so the exported file opens with this same passphrase.
                    byte[] passphrase = SQLiteDatabase.getBytes(key.toCharArray());
                    // 明文db转换成密文db
                    convertToSQLCipheredDB(appCtx, OLD_DB_NAME, DATABASE_NAME, key);
                    RoomDatabase.Builder<AcOpenCipherDataBase> builder = Room.databaseBuilder(appCtx.getApplicationContext(),
                            AcOpenCipherDataBase.class, DATABASE_NAME);
                    // 设置加密
                    builder.openHelperFactory(new SupportFactory(passphrase));
                    // Main-thread queries are allowed and queries run on the shared disk IO
                    // executor. A version jump with no registered migration drops and recreates
                    // all tables instead of failing.
                    builder.allowMainThreadQueries();
                    builder.setQueryExecutor(AcOpenAppExecutors.getInstance().diskIO());
                    builder.fallbackToDestructiveMigration();
                    // WAL journaling plus multi-instance invalidation lets other open instances of
                    // this database learn when tables change.
                    builder.setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING);
                    // 开启多实例失效通知
                    builder.enableMultiInstanceInvalidation();
                    // 1 版本到 2版本的更新
                    builder.addMigrations(new TokenMigrateRoom(1, 2));

                    builder.addCallback(new RoomDatabase.Callback() {
                        @Override
                        public void onCreate(SupportSQLiteDatabase db) {
                            AcLogUtil.i(TAG, "onCreate");
                        }

                        // This runs on every open, so createTrigger is attempted each time against
                        // the table from the version 2 schema.
                        @Override
                        public void onOpen(SupportSQLiteDatabase db) {
                            // 数据库打开创建trace_chain_tb的保留log规则
                            createTrigger(db, "ac_open_trace_chain_tb_new", "id", 30);
                        }

                        @Override
                        public void onDestructiveMigration(SupportSQLiteDatabase db) {
                            AcLogUtil.i(TAG, "onDestructiveMigration");
                        }
                    });
                    INSTANCE = builder.build();
                }
            }
        }
        return INSTANCE;
    }

    // Copies traceId and chainContent from ac_open_trace_chain_tb into ac_open_trace_chain_tb_new,
    // which adds an integer id primary key, then drops the old table. It covers only version 1 to
    // 2; any other gap falls back to destructive migration.
    public static class TokenMigrateRoom extends androidx.room.migration.Migration {
        public TokenMigrateRoom(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `ac_open_trace_chain_tb_new` (`traceId` TEXT NOT NULL" +
                    "," + "`chainContent` TEXT NOT NULL, `id` INTEGER PRIMARY KEY NOT NULL DEFAULT 0)");
            // The copy must run before the drop, or the old rows would be lost; the id column is
            // not taken from the old rows.
            database.execSQL("INSERT INTO ac_open_trace_chain_tb_new(traceId, chainContent) " +
                    "SELECT traceId, chainContent FROM ac_open_trace_chain_tb");
            database.execSQL("DROP TABLE IF EXISTS `ac_open_trace_chain_tb`");
        }
    }

    /**
     * 旧Dao
     */
    public abstract AcOldAccountInfoDao oldAccountDao();

    // Each getter returns the DAO for one entity table, and every DAO shares this single encrypted
    // database.
    public abstract AcOldSecondaryTokenDao oldSecondaryTokenDao();

    public abstract AcOpenAccountInfoDao acOpenAccountInfoDao();

    public abstract AcOpenAuthTokenDao acOpenAuthTokenDao();

    public abstract AcOpenAccountTokenDao acOpenAccountTokenDao();

    public abstract AcOpenDeviceInfoDao acOpenDeviceInfoDao();

    public abstract AcOpenTraceConfigDao acOpenTraceConfigDao();

    public abstract AcOpenTraceChainDao acOpenTraceChainDao();
}

/*
 * Base for migration policies, which share a Context set by attach and a helper built by
 * openDatabase. attach must run before openDatabase, because the helper is built from the context.
 * execute hands each piece of per-row work to one shared pool executor.
 */
package app.migration.tasks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.async.ThreadUtils;

import com.oplus.melody.common.util.LogUtil;

/**
 * 数据迁移任务的处理策略
 *
 */
public abstract class AbsDataMigratePolicy {

    public MelodyDatabaseHelper helper;
    public Context context;

    public static void execute(Runnable runnable) {
        ThreadUtils.SchedulerHolder.executor.execute(runnable);
    }

    public void attach(Context context) {
        this.context = context;
    }

    public abstract boolean migrate();


    public abstract void close();


    public final SQLiteDatabase openDatabase(int version, String name) {
        SQLiteDatabase database;
        try {
            helper = new MelodyDatabaseHelper(context, name, null, version);
            database = helper.getWritableDatabase();
        } catch (Exception e) {
            LogUtil.error("AbsDataMigratePolicy", "init failed", e);
            // A failure while opening is logged and returns null rather than throwing, so callers
            // test the result for null.
            database = null;
        }
        return database;
    }
}

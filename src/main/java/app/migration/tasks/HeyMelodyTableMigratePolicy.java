/*
 * Migrates rows from an older SQLite file named headset.db. attach opens the file at version 3
 * only if it exists, migrate reads connected devices and hearing enhancement rows, and close
 * releases the helper. Every usable row becomes a model object queued on the shared executor as
 * its own task, so migrate returns before those writes finish. If the file is absent or fails to
 * open, database stays null, and migrate does nothing but still returns true.
 */
package app.migration.tasks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.melody.task.WhitelistRepository;
import app.melody.task2.TaskDispatchRunnable;

import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.DeviceRecord;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhanceDataDTO;

import java.util.concurrent.TimeUnit;

public final class HeyMelodyTableMigratePolicy extends AbsDataMigratePolicy {

    /**
     * Null until attach opens the old file, and still null when opening failed.
     */
    public SQLiteDatabase database;

    @Override
    public final void attach(Context context) {
        this.context = context;
        // Checking the path first avoids having SQLiteOpenHelper create an empty headset.db when
        // there is nothing to migrate.
        if (!this.context.getDatabasePath("headset.db").exists()) {
            LogUtil.info("HeyMelodyTableMigrate", "hey melody old db not exists");
        } else {
            // The file is opened at version 3. Because MelodyDatabaseHelper's upgrade and
            // downgrade hooks only log, a file with another stored version is read with its schema
            // as found.
            this.database = openDatabase(3, "headset.db");
        }
    }

    @Override
    public final boolean migrate() {
        if (null != database) {
            addConnectedDevice();
        }
        if (null != database) {
            migrateHearingEnhancementTable();
        }
        // Returns true whether or not anything was migrated, including when no old file existed.
        return true;
    }

    private void addConnectedDevice() {
        //只迁移180天的数据
        String queryTime = String.valueOf(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(180L));
        // try-with-resources closes the cursor even if a row throws. Rows arrive newest first
        // because of "time DESC".
        try (Cursor cursor = database.query("devices",
                null,
                "time > ?",
                new String[]{queryTime},
                null, null, "time DESC")) {
            if (null == cursor) {
            } else if (cursor.getCount() == 0) {
            } else {
                while (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                    // missing. The outer catch logs it, and the remaining rows are abandoned.
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    // A name with no whitelist config skips only this row; later rows are still
                    // read.
                    if (null == WhitelistRepository.getInstance().findConfig(null, name)) {
                        LogUtil.warn("HeyMelodyTableMigrate", "not support device...");
                        continue;
                    }
                    String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    String brand = cursor.getString(cursor.getColumnIndexOrThrow("brand"));
                    String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                    String image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
                    long time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                    String address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
                    DeviceRecord deviceRecord = new DeviceRecord();
                    deviceRecord.setId(id);
                    deviceRecord.setName(name);
                    deviceRecord.setBrand(brand);
                    deviceRecord.setType(type);
                    deviceRecord.setCoverImage(image);
                    deviceRecord.setMacAddress(address);
                    deviceRecord.setTime(time);
                    // Each kept row is dispatched as a separate TaskDispatchRunnable with argument
                    // 6, so its write happens on the pool while this loop moves on.
                    execute(new TaskDispatchRunnable(deviceRecord, 6));
                }
            }
        } catch (Throwable throwable) {
            // Catching Throwable confines any failure to this step, so migrate still goes on to
            // the hearing enhancement table.
            LogUtil.error("HeyMelodyTableMigrate", "addConnectedDevice", throwable);
        }
    }

    private void migrateHearingEnhancementTable() {
        // Reads every row of enhance_resource_info, with no filter or ordering.
        try (Cursor cursor = database.query("enhance_resource_info", null, null, null, null, null, null)) {
            if (cursor == null) {
                LogUtil.info("HeyMelodyTableMigrate", "do not need to migrate migrateHearingEnhancementTable");
                return;
            }
            while (cursor.moveToNext()) {
                HearingEnhancementEntity hearingEnhancementEntity = new HearingEnhancementEntity();
                hearingEnhancementEntity.setUid(cursor.getString(cursor.getColumnIndex("u_id")));
                hearingEnhancementEntity.setName(cursor.getString(cursor.getColumnIndex("name")));
                hearingEnhancementEntity.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                hearingEnhancementEntity.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
                hearingEnhancementEntity.setLocalIndex(cursor.getString(cursor.getColumnIndex("local_index")));
                String string = cursor.getString(cursor.getColumnIndex("data"));
                // An empty or null data column skips validation, so the entity is queued with no
                // data set.
                if (!TextUtils.isEmpty(string)) {
                    hearingEnhancementEntity.setData(JsonUtils.fromJson(HearingEnhanceDataDTO.class, string));
                    // A row whose JSON fails to parse, or lacks the enhancement list or either
                    // frequency curve, is logged and skipped instead of inserted.
                    if (hearingEnhancementEntity.getData() == null || hearingEnhancementEntity.getData().getHearingEnhancementList() == null || hearingEnhancementEntity.getData().getFrequencyLeftCurveData() == null || hearingEnhancementEntity.getData().getFrequencyRightCurveData() == null) {
                        LogUtil.verbose("HeyMelodyTableMigrate", "run: restore hearing enhancement data error, entity: " + hearingEnhancementEntity + ", data: " + string);
                        continue;
                    }
                }
                execute(new HearingEnhancementRestoreTask(hearingEnhancementEntity, 0));
            }
        } catch (Exception e) {
            LogUtil.error("HeyMelodyTableMigrate", "migrateHearingEnhancementTable error:", e);
        }
    }


    @Override
    public final void close() {
        // Closing the helper releases the database it opened. Nothing happens when attach never
        // opened a database or it is already closed.
        if (null != this.database && this.database.isOpen()) {
            this.helper.close();
        }
    }
}

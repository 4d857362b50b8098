/*
 * Migrates equipment and hearing detection rows from an older SQLite file. attach chooses the file
 * name from the running package, then tries version 13 and then 12, keeping the first database
 * that opens. migrate reads both tables and queues one executor task per usable row, and close
 * releases the helper. If no file exists or neither version opens, database stays null and both
 * migration steps return early.
 */
package app.migration.tasks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.melody.task.WhitelistRepository;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.PreferenceUtils;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.db.MelodyEquipmentEncryptDao;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhanceDataDTO;

import java.util.List;

import ui.multidevice.DeviceTaskRunnable;

/**
 * 数据表迁移策略
 *
 */
public final class TableMigratePolicy extends AbsDataMigratePolicy {

    public SQLiteDatabase database;

    @Override
    public final void attach(Context context) {
        this.context = context;
        List<String> packageNames = DeviceFeatureUtils.PACKAGE_NAMES;
        String databaseName = "ops_melody.db";
        // One specific package name reads a different file name; every other package reads
        // ops_melody.db.
        if (TextUtils.equals("com.coloros.oppopods",
                context.getPackageName())) {
            databaseName = "oppopods.db";
        }
        // Checking existence first keeps SQLiteOpenHelper from creating an empty file when there
        // is nothing to migrate.
        if (!this.context.getDatabasePath(databaseName).exists()) {
            LogUtil.info("TableMigrate", databaseName + " not exists");
        } else {
            //从12~13版本依次测试获取
            for (int i = 13; i >= 12; i--) {
                // openDatabase returns null on failure, so when 13 fails the loop tries 12. helper
                // is left holding whichever helper was built last.
                database = openDatabase(i, databaseName);
                if (this.database != null) {
                    break;
                }
            }
        }
    }

    @Override
    public final boolean migrate() {
        LogUtil.info("TableMigrate", "migrate db");
        // Both steps run in turn on the calling thread. Each catches its own exceptions, so a
        // failure in the equipment table still lets the enhancement table migrate.
        migrateEquipmentTable();
        migrateEnhancementTable();
        // Returns true even when database is null and nothing was migrated.
        return true;
    }


    private void migrateEquipmentTable() {
        if (null == database) {
            LogUtil.info("TableMigrate", "do not need to migrate");
            return;
        }
        // Reads every row of find_earphone_info, with no filter.
        try (Cursor cursor = database.query("find_earphone_info", null, null, null, null, null, null)) {
            if (cursor == null) {
                LogUtil.info("TableMigrate", "do not need to migrate EquipmentTable");
                return;
            }
            MelodyEquipmentEncryptDao dao = MelodyEquipmentEncryptDao.getInstance();
            while (cursor.moveToNext()) {
                String mac_address = cursor.getString(cursor.getColumnIndex("mac_address"));
                String device_name = cursor.getString(cursor.getColumnIndex("name"));
                String color_id = cursor.getString(cursor.getColumnIndex("color_id"));
                // An empty or null color_id becomes "-1", so EquipmentInsertTask's parseInt
                // receives a number.
                if (TextUtils.isEmpty(color_id)) {
                    color_id = "-1";
                }
                WhitelistConfigDTO whitelistConfigDTO
                        = WhitelistRepository.getInstance().findConfig(null, device_name);
                // An unknown device name skips only this row; later rows are still migrated.
                if (null == whitelistConfigDTO) {
                    LogUtil.warn("TableMigrate", "pro name is null, do not need to migrate");
                    continue;
                }
                // The product id comes from the whitelist config, not from the old row.
                String productId = whitelistConfigDTO.getId();
                // The preference is keyed by the raw MAC address and defaults to true. For
                // example, no stored value gives 1, and a stored false gives 0.
                int autoOtaSwitch = PreferenceUtils.get(context, mac_address, Boolean.TRUE).booleanValue() ? 1 : 0;
                // dao is fetched once before the loop and shared by every queued task.
                execute(new EquipmentInsertTask(mac_address, device_name, productId, color_id, autoOtaSwitch, dao));
            }
        } catch (Exception e) {
            // Any exception stops only the remaining rows of this table.
            LogUtil.error("TableMigrate", "migrateEquipmentTable error:", e);
        }
    }


    private void migrateEnhancementTable() {
        if (null == database) {
            LogUtil.info("TableMigrate", "enhancementTable do not need to migrate");
            return;
        }
        // Reads every row of hearing_detection_info, with no filter.
        try (Cursor cursor = database.query("hearing_detection_info", null, null, null, null, null, null)) {
            if (cursor == null) {
                LogUtil.info("TableMigrate", "do not need to migrate migrateHearingEnhancementTable");
                return;
            }
            while (cursor.moveToNext()) {
                HearingEnhancementEntity entity = new HearingEnhancementEntity();
                entity.setUid(cursor.getString(cursor.getColumnIndex("u_id")));
                entity.setName(cursor.getString(cursor.getColumnIndex("name")));
                entity.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                // create_time is read as text and parsed here. A null or non-numeric value makes
                // Long.parseLong throw NumberFormatException, which the catch below logs, dropping
                // the remaining rows.
                entity.setCreateTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("create_time"))));
                entity.setLocalIndex(cursor.getString(cursor.getColumnIndex("local_index")));
                String data = cursor.getString(cursor.getColumnIndex("data"));
                // Empty data skips validation and queues the entity without data. Non-empty data
                // must parse and carry the enhancement list and both frequency curves, or the row
                // is logged and skipped.
                if (!TextUtils.isEmpty(data)) {
                    entity.setData(JsonUtils.fromJson(HearingEnhanceDataDTO.class, data));
                    if (entity.getData() == null || entity.getData().getHearingEnhancementList() == null
                            || entity.getData().getFrequencyLeftCurveData() == null
                            || entity.getData().getFrequencyRightCurveData() == null) {
                        LogUtil.verbose("TableMigrate", "run: restore hearing enhancement data error, entity: " + entity + ", data: " + data);
                        continue;
                    }
                }
                // Each usable row is queued as a DeviceTaskRunnable with argument 7.
                execute(new DeviceTaskRunnable(entity, 7));
            }
        } catch (Exception e) {
            LogUtil.error("TableMigrate", "migrateHearingEnhancementTable error:", e);
        }
    }


    @Override
    public final void close() {
        // The helper is closed only when a database was opened and is still open.
        if (null != database && database.isOpen()) {
            this.helper.close();
        }
    }
}

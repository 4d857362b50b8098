/*
 * Moves earphone records from older storage into the current model. attach finds onepluspods.db
 * and keeps an open SQLiteDatabase. migrate then joins two '&'/'#' encoded preference strings by
 * address into EquipmentItem records and hands each one, with the encrypt DAO, to execute. It also
 * turns each hearing_detection_info row into a HearingEnhancementRestoreTask. attach must run
 * before migrate for the table step, which is skipped while no database is open. close releases
 * the database, and migrate returns true whenever it completes.
 */
package app.migration.tasks

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import app.melody.task.WhitelistRepository
import app.task3.MultiTask
import androidx.media3.session.j1_2
import com.oplus.melody.common.util.JsonUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.db.HearingEnhancementEntity
import com.oplus.melody.model.db.MelodyEquipmentEncryptDao
import com.oplus.melody.model.repository.hearingenhance.HearingEnhanceDataDTO

class TablePodsMigrateTask : AbsDataMigratePolicy() {
    /**
     * Null until attach finds and opens the old database; migrate reads it and close releases it.
     */
    var database: SQLiteDatabase? = null

    data class EquipmentItem(
        val mac: String,
        val name: String,
        val productId: String,
        val colorId: String,
        val otaStatus: Int
    )

    override fun attach(context: Context) {
        this.context = context
        val fileOpen = context.getDatabasePath("onepluspods.db").exists()
        if (!fileOpen) {
            LogUtil.i(TAG, "onepluspods.db not exists")
            return
        }
        /**
         * Tries each argument from 13 down to 2 in turn and keeps the first non-null database, so
         * the highest value that opens wins; if none opens, database stays null.
         */
        for (i in 13 downTo 2) {
            this.database = openDatabase(i, "onepluspods.db")
            if (this.database != null) {
                return
            }
        }
    }

    override fun migrate(): Boolean {
        val addressIds: String?
        val productIds: String?
        LogUtil.i(TAG, "migrate start")
        val preferences = context.getSharedPreferences("onepluspods", 0)
        addressIds = preferences.getString("onepluspods_address_productids", "")
        productIds = preferences.getString("address_colorids", "")
        if (addressIds == null || addressIds.length == 0 || productIds == null || productIds.length == 0) {
            LogUtil.i(TAG, "no device, no need migrate")
        }
        val dao = MelodyEquipmentEncryptDao.getInstance()
        val equipmentItems: MutableMap<String, EquipmentItem> = LinkedHashMap()
        // Both strings are parsed into address-keyed maps: the first supplies the value used as
        // product id, the second the colour id.
        val addressProducts = parseKeyValuePairs(addressIds!!)
        val addressColors = parseKeyValuePairs(productIds!!)

        val someSp = context.getSharedPreferences("com.oneplus.twspods_preferences", 0)
        val isOtaSupport = someSp.getBoolean("ota_device_support_enable_preference", false)
        // One OTA flag applies to every migrated item: 1 when the old preference is enabled, else
        // 0.
        val otaStatus = if (isOtaSupport) 1 else 0

        val commonKeys: MutableMap<String, String> = LinkedHashMap()
        for ((key, value) in addressProducts) {
            // Only addresses present in both maps survive, in the product map's order; e.g.
            // products {a=1, b=2} and colours {b=9} leave {b=2}. This is also why
            // addressColors[key] below is non-null.
            if (addressColors.keys.contains(key)) {
                commonKeys[key] = value
            }
        }
        for ((key, value) in commonKeys) {
            // The product id is decimal text and is stored re-encoded by colorToHex. Non-numeric
            // text throws NumberFormatException.
            val config = WhitelistRepository.getInstance().getConfig(Integer.parseInt(value), null)
            // A missing whitelist config yields an empty name rather than skipping the device.
            equipmentItems.putIfAbsent(
                key,
                EquipmentItem(
                    key,
                    config?.getName() ?: "",
                    j1_2.colorToHex(Integer.parseInt(value)),
                    addressColors[key]!!,
                    otaStatus
                )
            )
        }

        for (entry in equipmentItems.entries) {
            // Each item is submitted as its own task, all sharing the same encrypt DAO.
            execute(MultiTask(1, entry, dao))
        }

        if (database == null) {
            LogUtil.i(TAG, "enhancementTable do not need to migrate")
        } else {
            try {
                // Reads every column of every row; use closes the cursor even when a row throws.
                database!!.query("hearing_detection_info", null, null, null, null, null, null)
                    .use { cursor ->
                        if (cursor == null) {
                            LogUtil.i(TAG, "do not need to migrate migrateHearingEnhancementTable")
                        } else {
                            while (cursor.moveToNext()) {
                                val entity = HearingEnhancementEntity()
                                val uid =
                                    cursor.getColumnIndex("u_id")
                                entity.uid = cursor.getString(uid)
                                entity.name =
                                    cursor.getString(cursor.getColumnIndex("name"))
                                entity.address =
                                    cursor.getString(cursor.getColumnIndex("address"))
                                // create_time is stored as text and converted here, so a
                                // non-numeric value throws and is caught below.
                                entity.createTime = cursor.getString(
                                    cursor.getColumnIndex("create_time")
                                ).toLong()
                                entity.localIndex =
                                    cursor.getString(cursor.getColumnIndex("local_index"))
                                val data =
                                    cursor.getString(cursor.getColumnIndex("data"))
                                // Rows with empty data are still submitted, only without parsed
                                // data.
                                if (!TextUtils.isEmpty(data)) {
                                    entity.data = JsonUtils.fromJson(
                                        HearingEnhanceDataDTO::class.java,
                                        data
                                    )
                                    // A row whose JSON fails to parse, or that lacks any of the
                                    // three lists, is logged and skipped, and the loop moves on to
                                    // the next row.
                                    if (entity.data == null || entity.data.getHearingEnhancementList() == null || entity.data.getFrequencyLeftCurveData() == null || entity.data.getFrequencyRightCurveData() == null) {
                                        LogUtil.w(
                                            TAG, "run: restore hearing enhancement data error, entity: " +
                                                    entity + ", data: " + data
                                        )
                                        continue
                                    }
                                }
                                execute(HearingEnhancementRestoreTask(entity, 1))

                            }
                            LogUtil.v(TAG, "migrate success")
                        }
                    }
            } catch (e: Throwable) {
                // Any failure stops the remaining rows but leaves tasks already submitted in
                // place, and migrate still returns true.
                LogUtil.e(TAG, "migrate", e)
            }
        }
        return true
    }

    override fun close() {
        LogUtil.i(TAG, "cleanUp ")
        database?.close()
        // Clearing the field makes a repeated close do nothing.
        database = null
    }

    companion object {
        private const val TAG = "TableMigrate"

        /**
         * Splits on '&' into pairs and each pair on '#', keeping only the first two parts. For
         * example, "a#1&&b&c#2#x" gives {a=1, c=2}, skipping the empty segment and "b". A repeated
         * key takes the later value but keeps its first position.
         */
        fun parseKeyValuePairs(input: String): LinkedHashMap<String, String> {
            val result = LinkedHashMap<String, String>()
            if (input.length == 0) {
                return result
            }

            val pairs = input.split("&")
            if (pairs.isEmpty()) {
                return result
            }

            for (pair in pairs.indices) {
                if (!TextUtils.isEmpty(pairs[pair])) {
                    val keyValue = pairs[pair].split("#")

                    if (keyValue.size > 1) {
                        val key = keyValue[0]
                        val value = keyValue[1]

                        result[key] = value
                    }
                }
            }

            return result
        }
    }
}

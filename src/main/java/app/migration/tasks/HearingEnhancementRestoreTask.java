/*
 * Inserts one HearingEnhancementEntity through the HearingEnhancementEncryptDao singleton when run
 * on an executor thread. The mode changes only the logging around the insert.
 */
package app.migration.tasks;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.HearingEnhancementEncryptDao;
import com.oplus.melody.model.db.HearingEnhancementEntity;

import logging.LogHelper;

public final class HearingEnhancementRestoreTask implements Runnable {
    public final int mode;
    public final HearingEnhancementEntity entity;

    public HearingEnhancementRestoreTask(HearingEnhancementEntity hearingEnhancementEntity, int mode) {
        this.mode = mode;
        this.entity = hearingEnhancementEntity;
    }

    @Override
    public final void run() {
        // Mode 0, which HeyMelodyTableMigratePolicy passes, logs the insert's returned result; any
        // other mode logs a fixed message and discards the result.
        switch (this.mode) {
            case 0:
                LogHelper.logWithValue(HearingEnhancementEncryptDao.getInstance().insert(this.entity),
                        "migrateHearingEnhancementTable: insert result :", "HeyMelodyTableMigrate");
                return;
            default:
                LogUtil.info("TableMigrate", "run: restore hearing enhancement data");
                HearingEnhancementEncryptDao.getInstance().insert(this.entity);
                return;
        }
    }
}

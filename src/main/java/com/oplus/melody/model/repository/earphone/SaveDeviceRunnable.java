/*
 * Writes one equipment record to the repository's encrypted DAO. Operation 0 calls insertOrUpdate,
 * and any other value calls insert with a one-element list. When debug logging is on, both paths
 * first log the MAC address and name in masked form, plus the product and color ids.
 */
package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.MelodyEquipmentEntity;

import java.util.Collections;

public final class SaveDeviceRunnable implements Runnable {
    public final MelodyEquipmentEntity device;
    public final int operation;
    public final EarphoneRepository repository;

    public SaveDeviceRunnable(EarphoneRepository earphoneRepository, MelodyEquipmentEntity deviceRecord, int operation) {
        this.operation = operation;
        this.repository = earphoneRepository;
        this.device = deviceRecord;
    }

    @Override
    public void run() {
        switch (this.operation) {
            default: {
                EarphoneRepository earphoneRepository = this.repository;
                MelodyEquipmentEntity deviceRecord = this.device;
                // The log string is built only inside this check, so no string concatenation
                // happens when debug is off.
                if (LogUtil.isDebug()) {
                    LogUtil.debug("EarphoneRepository", "insertOnly " + LogUtil.maskMac(deviceRecord.getMacAddress()) + " name='" + LogUtil.maskName(deviceRecord.getName()) + "' productId=" + deviceRecord.getProductId() + " color=" + deviceRecord.getColorId());
                }
                // Collections.singletonList gives an immutable one-item list, so the DAO receives
                // exactly this record and cannot add to that list.
                earphoneRepository.encryptDao.insert(Collections.singletonList(deviceRecord));
                return;
            }
            case 0: 
        }
        EarphoneRepository earphoneRepository = this.repository;
        MelodyEquipmentEntity deviceRecord = this.device;
        if (LogUtil.isDebug()) {
            LogUtil.debug("EarphoneRepository", "insertOrUpdate " + LogUtil.maskMac(deviceRecord.getMacAddress()) + " name='" + LogUtil.maskName(deviceRecord.getName()) + "' productId=" + deviceRecord.getProductId() + " color=" + deviceRecord.getColorId());
        }
        earphoneRepository.encryptDao.insertOrUpdate(deviceRecord);
    }
}

/*
 * Holds one equipment row's values, fixed at construction, and writes them when run through the
 * DAO's insertOrUpdate.
 */
package app.migration.tasks;

import com.oplus.melody.model.db.MelodyEquipmentEntity;
import com.oplus.melody.model.db.MelodyEquipmentEncryptDao;

/**
 * Builds one MelodyEquipmentEntity from the migrated values and saves it on a pool thread.
 */
public final class EquipmentInsertTask implements Runnable {
    public final MelodyEquipmentEncryptDao dao;
    public final String macAddress;
    public final String name;
    public final String productId;
    public final String colorId;
    /**
     * Either 1 or 0, derived in TableMigratePolicy from a boolean preference keyed by the MAC
     * address, which defaults to true.
     */
    public final int autoOtaSwitch;

    public EquipmentInsertTask(String address, String name, String productId, String colorId, int autoOtaSwitch, MelodyEquipmentEncryptDao dao) {
        this.macAddress = address;
        this.name = name;
        this.productId = productId;
        this.colorId = colorId;
        this.autoOtaSwitch = autoOtaSwitch;
        this.dao = dao;
    }

    @Override
    public final void run() {
        MelodyEquipmentEntity deviceRecord2 = new MelodyEquipmentEntity();
        deviceRecord2.setMacAddress(this.macAddress);
        deviceRecord2.setName(this.name);
        deviceRecord2.setProductId(this.productId);
        // colorId arrives as text, and parseInt throws NumberFormatException inside run on
        // non-numeric text. TableMigratePolicy turns an empty value into "-1" before building the
        // task, so that case stores -1.
        deviceRecord2.setColorId(Integer.parseInt(this.colorId));
        deviceRecord2.setAutoOTASwitch(this.autoOtaSwitch);
        this.dao.insertOrUpdate(deviceRecord2);
    }
}

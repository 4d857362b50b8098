/*
 * Runnable that writes one switch value for a device address through the repository's
 * MelodyEquipmentEncryptDao. Type 0 calls setChannelSwitch and any other type calls
 * setMelvaDorSwitch, each with dbId followed by the address.
 */
package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.model.db.MelodyEquipmentEncryptDao;

public final class EncryptDaoTask implements Runnable {
    public final int type;
    public final EarphoneRepository repository;
    public final String address;
    /**
     * Passed as the first argument to the DAO setter, ahead of the address.
     */
    public final int dbId;

    public EncryptDaoTask(EarphoneRepository earphoneRepository, String str, int dbId, int type) {
        this.type = type;
        this.repository = earphoneRepository;
        this.address = str;
        this.dbId = dbId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                {
                    MelodyEquipmentEncryptDao encryptDao = this.repository.encryptDao;
                    String str = this.address;
                    encryptDao.setChannelSwitch(this.dbId, str);
                    return;
                }
            default:
                {
                    MelodyEquipmentEncryptDao encryptDao = this.repository.encryptDao;
                    String str = this.address;
                    encryptDao.setMelvaDorSwitch(this.dbId, str);
                    return;
                }
        }
    }
}

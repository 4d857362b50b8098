package com.oplus.melody.model.db;

import app.service.speech.ObservableValue;

import com.oplus.melody.common.data.ObjectCopier;

import java.util.function.Function;

/**
 * Kinds 0 and 1 ignore their input and return a fresh ObservableValue; any other kind maps an
 * MelodyEquipmentEntity to one holding an encrypted MAC.
 */
public final class MacEncryptMapper implements Function {
    public final int kind;

    public MacEncryptMapper(int kind) {
        this.kind = kind;
    }

    /**
     * The dao argument is not used; this constructor only selects the record-mapping branch.
     */
    public MacEncryptMapper(MelodyEquipmentEncryptDao dao) {
        this.kind = 2;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return new ObservableValue();
            case 1:
                return new ObservableValue();
            default:
                MelodyEquipmentEntity record = (MelodyEquipmentEntity) obj;
                MelodyEquipmentEntity copy = ObjectCopier.copyOf(record, MelodyEquipmentEntity.class);
                // The encrypted address is set on the result of copyOf, not on the record passed
                // in.
                copy.setMacAddress(MacAddressCipher.encrypt(record.getMacAddress()));
                return copy;
        }
    }
}

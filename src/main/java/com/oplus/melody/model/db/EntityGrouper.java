/*
 * Groups records into the shared ArrayMap by address, one list per key, in arrival order. Kind 0
 * groups DeviceRecord by MAC address, and any other kind groups HearingEnhancementEntity by
 * address.
 */
package com.oplus.melody.model.db;

import app.hearing.ResultFunction;

import java.util.List;
import java.util.function.Consumer;

public final class EntityGrouper implements Consumer {
    public final androidx.collection.ArrayMap map;
    public final int kind;

    public EntityGrouper(androidx.collection.ArrayMap map, int kind) {
        this.kind = kind;
        this.map = map;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                DeviceRecord deviceRecord = (DeviceRecord) obj;
                String macAddress = deviceRecord.getMacAddress();
                ((List) this.map.computeIfAbsent(macAddress, new ResultFunction(20))).add(deviceRecord);
                return;
            default:
                HearingEnhancementEntity hearingEnhancementEntity = (HearingEnhancementEntity) obj;
                String address = hearingEnhancementEntity.getAddress();
                ((List) this.map.computeIfAbsent(address, new ResultFunction(21))).add(hearingEnhancementEntity);
                return;
        }
    }
}

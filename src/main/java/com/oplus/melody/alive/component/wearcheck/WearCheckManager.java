/*
 * Stores the context at init, then observes the earphone repository's device list, mapped through
 * MapFunction 6, with NoiseCallback 14, which is given this manager.
 */
package com.oplus.melody.alive.component.wearcheck;

import android.content.Context;

import com.oplus.melody.model.repository.earphone.DeviceState;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.ui.component.detail.personalnoise.NoiseCallback;

import manager.BaseManager;

import core.LiveDataUtils;

import discovery.MapFunction;

public class WearCheckManager extends BaseManager {
    public Context context;
    /**
     * The field is final, so the map object never changes; only its entries can.
     */
    public final androidx.collection.ArrayMap<String, DeviceState> devices = new androidx.collection.ArrayMap<>();

    @Override
    public void init(Context context) {
        this.context = context;
        LiveDataUtils.observe(LiveDataUtils.map(EarphoneRepository.getInstance().getDeviceListLiveData(), new MapFunction(6)), new NoiseCallback(this, 14));
    }
}

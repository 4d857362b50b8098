/*
 * Holds health modules for a component, creating each one lazily by name and caching it in a
 * concurrent map so later lookups return the same instance. init maps the repository's earphone
 * data through an adapter into earphoneState, which stays null until init has run.
 */
package com.oplus.melody.alive.component.health;

import android.content.Context;

import com.oplus.melody.alive.component.health.module.BaseHealthModule;
import com.oplus.melody.alive.component.health.module.HealthActivityDetectModule;
import com.oplus.melody.alive.component.health.module.HealthCalibrationModule;
import com.oplus.melody.alive.component.health.module.HealthHistoryDataModule;
import com.oplus.melody.alive.component.health.module.HealthNotificationModule;
import com.oplus.melody.alive.component.health.module.HealthSettingsModule;
import com.oplus.melody.alive.component.health.module.MelodyInfoModule;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;

import java.util.concurrent.ConcurrentHashMap;

import components.ComponentManager;

import base.LiveDataUtils;
import base.ObservableData;
import base.ErrorFactory;

import observer.ObserverAdapter;

import healthdata.HealthDataObserver;

public class HealthManager extends ComponentManager {
    public final HealthDataObserver healthDataObserver = new HealthDataObserver(this);
    public ObservableData<EarphoneDTO> earphoneState;
    /**
     * Keyed by module name; each value is a BaseHealthModule built by getHealthModule.
     */
    public final ConcurrentHashMap modules = new ConcurrentHashMap<>();

    public final BaseHealthModule getHealthModule(String str) {
        ConcurrentHashMap concurrentHashMap = this.modules;
        // ConcurrentHashMap rejects a null key, so a null name throws NullPointerException here.
        BaseHealthModule baseHealthModule = (BaseHealthModule) concurrentHashMap.get(str);
        // Cache hit: for example, a second call with "MelodyInfoModule" returns the instance built
        // by the first call.
        if (baseHealthModule != null) {
            return baseHealthModule;
        }
        str.getClass();
        BaseHealthModule baseHealthModule2;
        switch (str) {
            case "HealthCalibrationModule":
                baseHealthModule2 = new HealthCalibrationModule();
                break;
            case "HealthActivityDetectModule":
                baseHealthModule2 = new HealthActivityDetectModule();
                break;
            case "MelodyInfoModule":
                baseHealthModule2 = new MelodyInfoModule();
                break;
            case "HealthSettingsModule":
                baseHealthModule2 = new HealthSettingsModule();
                break;
            case "HealthNotificationModule":
                baseHealthModule2 = new HealthNotificationModule();
                break;
            case "HealthHistoryDataModule":
                baseHealthModule2 = new HealthHistoryDataModule();
                break;
            default:
                // Any other name throws the exception built by ErrorFactory, and nothing is
                // cached.
                throw ErrorFactory.create(0, "getHealthModule unknown ".concat(str));
        }
        // The new module is stored under its name before being returned, so the next lookup hits
        // the cache.
        concurrentHashMap.put(str, baseHealthModule2);
        return baseHealthModule2;
    }

    @Override
    public void init(Context context) {
        // earphoneState is assigned only here, so it is null until init runs.
        this.earphoneState = LiveDataUtils.map(EarphoneRepository.getInstance().getEarphoneData(), new ObserverAdapter(this, 3));
    }
}

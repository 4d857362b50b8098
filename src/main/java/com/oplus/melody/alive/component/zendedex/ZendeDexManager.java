package com.oplus.melody.alive.component.zendedex;

import android.content.Context;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import java.util.concurrent.CompletableFuture;

import app.async.LiveDataHelper;
import app.bluetooth.BluetoothRepository;
import app.feature.FeatureModule;
import app.melody.dispatch.ObserverDispatcher;

import zendedex.ZendeDexHelper;

/**
 * Subscribes to device changes at init and keeps the created spatial audio helper for this
 * manager's use. Each device update goes to ObserverDispatcher 16, which hands it to
 * DispatchRunnable 26 (the earphones' spatial audio query, kept in future).
 */
public class ZendeDexManager extends FeatureModule {
    public ZendeDexHelper viewModel;
    /** The spatial audio query in flight; a newer one cancels it. */
    public CompletableFuture<SetCommandStatusDTO> future;

    @Override
    public void init(Context context) {
        LogUtil.info("ZendeDexManager", "init: " + getClass().getSimpleName());
        // The helper is created before observing, so the callback, which is handed this manager,
        // finds viewModel already set even if it fires at once.
        this.viewModel = new ZendeDexHelper();
        // observeForever has no lifecycle owner, so the observer stays registered until it is
        // removed explicitly.
        LiveDataHelper.observeForeverOnSerial(BluetoothRepository.BluetoothManagerProvider.get().observeDevices(),
                new ObserverDispatcher(this, 16));
    }
}

package com.oplus.melody.alive.component.zendedex;

import android.content.Context;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDevice;

import java.util.concurrent.CompletableFuture;

import dependencies.AppDependencies;

import mapper.ValueMapper;

import manager.BaseManager;

import core.LiveDataUtils;

import callback.ManagerCallback;

import zendedex.ZendeDexHelper;

/**
 * Subscribes to device changes at init and keeps the created spatial audio helper for this
 * manager's use.
 */
public class ZendeDexManager extends BaseManager {
    public ZendeDexHelper audioHelper;
    public CompletableFuture<EarphoneDevice> deviceFuture;

    @Override
    public void init(Context context) {
        LogUtil.info("ZendeDexManager", "init: " + getClass().getSimpleName());
        // The helper is created before observing, so the callback, which is handed this manager,
        // finds audioHelper already set even if it fires at once.
        this.audioHelper = new ZendeDexHelper();
        // observeForever has no lifecycle owner, so the observer stays registered until it is
        // removed explicitly.
        LiveDataUtils.observeForever(
                LiveDataUtils.map(AppDependencies.Holder.getInstance().getDeviceLiveData(), new ValueMapper(11)),
                new ManagerCallback(this, 9));
    }
}

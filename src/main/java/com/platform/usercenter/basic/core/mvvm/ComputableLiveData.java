/*
 * Lazily computes a value on the disk-IO executor of AcOpenAppExecutors and publishes it through
 * one LiveData; subclasses supply compute.
 */
package com.platform.usercenter.basic.core.mvvm;

import androidx.lifecycle.LiveData;

import com.platform.usercenter.account.sdk.open.utils.AcOpenAppExecutors;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A value computed once on a background thread, when it is first observed.
 */
public abstract class ComputableLiveData<T> {
    private final AtomicBoolean computing = new AtomicBoolean(false);
    private final LiveData<T> liveData = new LiveData<T>() {
        @Override
        protected void onActive() {
            // Only the first activation wins this compareAndSet and starts compute. The flag is
            // never reset, so later observers get the posted value and the value is never
            // recomputed.
            if (computing.compareAndSet(false, true)) {
                AcOpenAppExecutors.getInstance().diskIO().execute(() -> postValue(compute()));
            }
        }
    };

    protected abstract T compute();

    public LiveData<T> getLiveData() {
        return liveData;
    }
}

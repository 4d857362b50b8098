/*
 * Wraps a BaseProtocolNoTokenHandle so that its call starts only when the returned LiveData first
 * gets an active observer. That LiveData then shows loading, followed by the call's CoreResponse
 * turned into a Resource by the protocol's handle.
 */
package com.platform.usercenter.basic.core.mvvm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolNoTokenHandle;

/**
 * Runs a repository request when its result is first observed: loading first, then the request's
 * answer as read by the protocol.
 */
public class BaseNetworkBound<T> {
    private final BaseProtocolNoTokenHandle<T> protocol;

    public BaseNetworkBound(BaseProtocolNoTokenHandle<T> protocol) {
        this.protocol = protocol;
    }

    public LiveData<Resource<T>> asLiveData() {
        return new MediatorLiveData<Resource<T>>() {
            private boolean started;

            @Override
            protected void onActive() {
                super.onActive();
                // Without this flag, an observer coming back after the LiveData went inactive
                // would show loading again and start a second call.
                if (started) {
                    return;
                }
                started = true;
                setValue(Resource.loading(null));
                LiveData<com.platform.account.net.netrequest.uc.CoreResponse<T>> call = protocol.createCall();
                addSource(call, response -> {
                    // The source is dropped on its first answer, so each call yields exactly one
                    // final Resource.
                    removeSource(call);
                    setValue(protocol.handle(response));
                });
            }
        };
    }
}

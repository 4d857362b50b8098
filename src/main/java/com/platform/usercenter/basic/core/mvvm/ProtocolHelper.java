package com.platform.usercenter.basic.core.mvvm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one request of a kind running at a time: while the request under a key has not finished,
 * asking again under that key gives the running request's result instead of a second one.
 */
public class ProtocolHelper {
    private final Map<String, LiveData<?>> running = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T> LiveData<Resource<T>> runIfNotRunning(String key, LiveData<Resource<T>> source) {
        LiveData<Resource<T>> current = (LiveData<Resource<T>>) running.get(key);
        if (current != null) {
            return current;
        }
        MediatorLiveData<Resource<T>> result = new MediatorLiveData<>();
        result.addSource(source, resource -> {
            if (resource != null && !Resource.isLoading(resource.status)) {
                finish(key, result);
            }
            result.setValue(resource);
        });
        running.put(key, result);
        return result;
    }

    private synchronized void finish(String key, LiveData<?> liveData) {
        if (running.get(key) == liveData) {
            running.remove(key);
        }
    }
}

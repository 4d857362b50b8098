package com.platform.usercenter.basic.core.mvvm;

import androidx.lifecycle.LiveData;

import com.platform.usercenter.provider.Empty;

/**
 * A LiveData that holds null: what a request answers when it has nothing to do.
 */
public final class AbsentLiveData<T> extends LiveData<T> {
    private AbsentLiveData() {
        postValue(null);
    }

    public static <T> LiveData<T> create(Empty reason) {
        return new AbsentLiveData<>();
    }
}

package com.platform.usercenter.basic.core.mvvm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.platform.account.net.netrequest.uc.CoreResponse;

/**
 * One server call whose answer is a {@link CoreResponse}: a failed HTTP call becomes an error
 * response with the HTTP code and reason.
 */
public abstract class BaseApiResponse<T> {

    protected abstract LiveData<ApiResponse<CoreResponse<T>>> createCall();

    public LiveData<CoreResponse<T>> asLiveData() {
        return Transformations.map(createCall(), response -> {
            if (response.isSuccessful() && response.body != null) {
                return response.body;
            }
            return CoreResponse.error(response.code, response.errorMessage, null);
        });
    }
}

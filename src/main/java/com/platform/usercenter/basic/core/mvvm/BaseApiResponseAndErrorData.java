package com.platform.usercenter.basic.core.mvvm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.platform.account.net.netrequest.uc.CoreResponse;
import com.platform.account.net.netrequest.uc.CoreResponseAndError;

/**
 * One server call whose answer may carry typed error data: the subclass turns the answer into a
 * {@link CoreResponse}; a failed HTTP call, or an answer the subclass can't read, becomes an error
 * response.
 */
public abstract class BaseApiResponseAndErrorData<T, E> {

    protected abstract LiveData<ApiResponse<CoreResponseAndError<T, E>>> createCall();

    protected abstract CoreResponse<T> parseCoreResponse(CoreResponseAndError<T, E> response);

    public LiveData<CoreResponse<T>> asLiveData() {
        return Transformations.map(createCall(), response -> {
            if (!response.isSuccessful()) {
                return CoreResponse.<T>error(response.code, response.errorMessage, null);
            }
            CoreResponse<T> parsed = parseCoreResponse(response.body);
            return parsed != null ? parsed : CoreResponse.<T>error(response.code, "empty response", null);
        });
    }
}

package com.platform.usercenter.basic.core.mvvm.protocol;

import androidx.lifecycle.LiveData;

import com.platform.account.net.netrequest.uc.CoreResponse;
import com.platform.usercenter.basic.core.mvvm.Resource;

/**
 * A request of a repository, with the plain reading of its answer: success when the server says
 * so, else an error with the server's code and message (and whatever data came with it). An
 * expired token gets no special treatment here.
 */
public abstract class BaseProtocolNoTokenHandle<T> {

    public abstract LiveData<CoreResponse<T>> createCall();

    public Resource<T> handle(CoreResponse<T> response) {
        if (response == null) {
            return Resource.error(-1, "no response", null);
        }
        if (response.isSuccess()) {
            return Resource.success(response.data);
        }
        if (response.error != null) {
            return Resource.error(response.error.code, response.error.message, response.data);
        }
        return Resource.error(response.code, response.message, response.data);
    }
}

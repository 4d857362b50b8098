package com.platform.usercenter.account.ams.apis;

import marker.ApiMarker;

/** Receives the result of an account call. */
@ApiMarker
public interface AcCallback<T> {
    void call(T result);
}

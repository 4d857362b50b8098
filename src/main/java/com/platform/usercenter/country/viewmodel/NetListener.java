package com.platform.usercenter.country.viewmodel;

/**
 * The answer of a country picker request: the result, or the HTTP code of a failure (0 when
 * there was no answer).
 */
public interface NetListener<T> {
    void onSuccess(T result);

    void onFail(int code);
}

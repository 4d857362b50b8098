package com.platform.usercenter.country.api;

/**
 * Hands a result of the country picker (a picked country, the built list) to its screen.
 */
public interface CallBack<T> {
    void callback(T t);
}

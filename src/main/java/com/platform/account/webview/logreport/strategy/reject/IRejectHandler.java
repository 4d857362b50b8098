/*
 * Contract through which a log chain and the LogCache holding it are handed to a policy that acts
 * on that cache.
 */
package com.platform.account.webview.logreport.strategy.reject;

import com.platform.account.webview.logreport.bean.Chain;

import marker.ApiMarker;

import cache.LogCache;

@ApiMarker
public interface IRejectHandler {
    void reject(Chain chain, LogCache cache);
}

/*
 * Rejection policy that removes a whole log chain from the cache by its trace id. A null chain or
 * a null cache makes it a no-op.
 */
package com.platform.account.webview.logreport.strategy.reject;

import cache.LogCache;
import cache.LogCacheImpl;

import com.platform.account.webview.logreport.bean.Chain;

import marker.ApiMarker;

import util.Logger;

@ApiMarker
public class DiscardPolicy implements IRejectHandler {

    private static final String TAG = "DiscardPolicy";

    @Override
    public void reject(Chain chain, LogCache cache) {
        if (chain == null) {
            return;
        }
        if (cache == null) {
            return;
        }
        // The cache is cast to LogCacheImpl, so any other LogCache implementation throws
        // ClassCastException here.
        String traceId = chain.getTraceId();
        ((LogCacheImpl) cache).remove(traceId);
        Logger.info(TAG, "log chain discard from cache");
    }

}

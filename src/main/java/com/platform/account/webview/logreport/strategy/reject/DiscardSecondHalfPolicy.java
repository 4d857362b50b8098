/*
 * Rejection policy that shrinks a cached log chain by dropping the second half of its entries and
 * saving the remaining first half back into the cache. A null chain or a null cache makes it a
 * no-op.
 */
package com.platform.account.webview.logreport.strategy.reject;

import cache.LogCache;
import cache.LogCacheImpl;

import com.platform.account.webview.logreport.bean.Chain;

import marker.ApiMarker;

import util.Logger;

import java.util.List;
import java.util.Map;

@ApiMarker
public class DiscardSecondHalfPolicy implements IRejectHandler {

    private static final String TAG = "DiscardSecondHalfPolicy";

    @Override
    public void reject(Chain chain, LogCache cache) {
        if (chain == null) {
            return;
        }
        if (cache == null) {
            return;
        }
        // Works on a chain rebuilt from the JSON form of the passed one rather than on the passed
        // chain.
        Chain backupChain = Chain.fromJson(Chain.toJson(chain));
        List<Map<String, String>> list = backupChain.getList();
        // With 5 entries, 2 are removed from the end and indices 0 to 2 remain; with one entry the
        // count is 0 and nothing is removed.
        int secondHalfCount = list.size() / 2;
        for(int index = 0; index < secondHalfCount; index++) {
            // Each pass removes the current last element, so the index stays valid as the list
            // shrinks.
            list.remove(list.size() - 1);
        }
        String traceId = chain.getTraceId();
        LogCacheImpl cacheImpl = (LogCacheImpl) cache;
        // The old entry is removed by the original trace id before the trimmed chain is saved.
        cacheImpl.remove(traceId);
        cacheImpl.save(backupChain.getTraceId(), Chain.toJson(backupChain));
        Logger.info(TAG, "log chain discard second half from cache");
    }
}

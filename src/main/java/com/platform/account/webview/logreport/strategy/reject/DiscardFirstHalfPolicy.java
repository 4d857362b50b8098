/*
 * Rejection policy that shrinks a cached log chain by dropping the first half of its entries and
 * saving what is left back into the cache. A null chain or a null cache makes it a no-op.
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
public class DiscardFirstHalfPolicy implements IRejectHandler {

    private static final String TAG = "DiscardFirstHalfPolicy";

    @Override
    public void reject(Chain chain, LogCache cache) {
        if (chain == null) {
            return;
        }
        if (cache == null) {
            return;
        }
        // Works on a chain rebuilt from the JSON form of the passed one rather than on the passed
        // chain itself.
        Chain backupChain = Chain.fromJson(Chain.toJson(chain));
        List<Map<String, String>> list = backupChain.getList();
        // Integer division: 5 entries clear indices 0 and 1 and keep 3; a single entry gives 0, so
        // nothing is cleared.
        int firstHalfCount = list.size() / 2;
        if (firstHalfCount > 0) {
            list.subList(0, firstHalfCount).clear();
        }
        String traceId = chain.getTraceId();
        LogCacheImpl cacheImpl = (LogCacheImpl) cache;
        // The entry under the passed chain's trace id is removed first, then the trimmed chain is
        // saved under the trace id read from the rebuilt chain.
        cacheImpl.remove(traceId);
        cacheImpl.save(backupChain.getTraceId(), Chain.toJson(backupChain));
        Logger.info(TAG, "log chain discard first half from cache");
    }
}

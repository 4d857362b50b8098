package com.platform.account.webview.logreport;

import com.platform.account.webview.logreport.bean.Chain;
import com.platform.account.webview.logreport.config.LogReportConfig;
import com.platform.account.webview.logreport.upload.ILogUploadResponseCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cache.LogCache;
import util.Logger;

/**
 * The web log chain being written, and its way out when it is closed: kept in the cache, then
 * handed to the report strategy, or uploaded at once; an upload that the server refuses as too
 * large is passed to the reject handler, one that works is dropped from the cache.
 */
public final class ChainManager {
    private static final String TAG = "ChainManager";

    public static final class Holder {
        public static final ChainManager INSTANCE = new ChainManager();

        private Holder() {
        }
    }

    /** The chain being written, or null. */
    public volatile Chain chain;

    private ChainManager() {
    }

    /** Closes the current chain; {@code reportNow} uploads it at once instead of through the strategy. */
    public synchronized void closeChain(boolean reportNow) {
        Chain closed = chain;
        chain = null;
        if (closed == null || closed.getList().isEmpty()) {
            return;
        }
        LogReportConfig config = ConfigHolder.config;
        if (config == null) {
            return;
        }
        LogCache cache = config.getLogCache();
        if (cache != null) {
            cache.save(closed.getTraceId(), Chain.toJson(closed));
        }
        if (!reportNow && config.getLogReportStrategy() != null) {
            config.getLogReportStrategy().report(closed, false);
        } else {
            upload(config, closed);
        }
    }

    private void upload(LogReportConfig config, Chain closed) {
        if (config.getLogReportUploader() == null) {
            Logger.warn(TAG, "no uploader");
            return;
        }
        List<String> list = new ArrayList<>(Collections.singletonList(Chain.toJson(closed)));
        config.getLogReportUploader().upload(list, new ILogUploadResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (config.getLogCache() != null) {
                    config.getLogCache().remove(closed.getTraceId());
                }
            }

            @Override
            public void onError(int exception, String msg) {
                Logger.warn(TAG, "upload failed " + exception + ": " + msg);
            }

            @Override
            public void onExceedError(int exception, String err) {
                if (config.getRejectHandler() != null) {
                    config.getRejectHandler().reject(closed, config.getLogCache());
                }
            }
        });
    }
}

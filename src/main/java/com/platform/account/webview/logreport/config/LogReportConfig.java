/*
 * Settings object holding the Android context, business id and device id, plus the pluggable
 * cache, report strategy, uploader and reject handler. The Builder collects values through
 * chainable setters. build() validates the required ones before handing the Builder to the private
 * constructor, which copies its fields. After LogReportManager.init stores the config in
 * ConfigHolder.config, Chain reads the context and device id from it for every node.
 */
package com.platform.account.webview.logreport.config;

import android.content.Context;
import android.text.TextUtils;

import com.platform.account.webview.logreport.strategy.ILogReportStrategy;
import com.platform.account.webview.logreport.strategy.reject.IRejectHandler;
import com.platform.account.webview.logreport.upload.ILogReportUploader;

import cache.LogCache;

import marker.ApiMarker;

/**
 * 配置类，sdk初始化必须
 */
@ApiMarker
public class LogReportConfig {
    // 上下文
    private Context mContext;
    // 业务id
    private String mBusinessId;
    // 设备id
    private String mDeviceId;
    // 日志池
    private LogCache mLogCache;
    // 日志上报策略
    private ILogReportStrategy mLogReportStrategy;
    // 日志上传
    private ILogReportUploader mLogReportUploader;
    // 拒绝策略
    private IRejectHandler mRejectHandler;

    /**
     * Copies every builder field as is; only build() calls this, after its checks pass.
     */
    private LogReportConfig(Builder builder) {
        this.mContext = builder.mContext;
        this.mBusinessId = builder.mBusinessId;
        this.mLogReportStrategy = builder.mLogReportStrategy;
        this.mLogReportUploader = builder.mLogReportUploader;
        this.mRejectHandler = builder.mRejectHandler;
        this.mLogCache = builder.mLogCache;
        this.mDeviceId = builder.mDeviceId;
    }

    @ApiMarker
    public static class Builder {
        private Context mContext;
        private String mBusinessId;
        private ILogReportStrategy mLogReportStrategy;
        private ILogReportUploader mLogReportUploader;
        private IRejectHandler mRejectHandler;
        private LogCache mLogCache;
        private String mDeviceId;

        /**
         * 构造函数
         *
         * @param context 上下文
         */
        public Builder(Context context) {
            // A null context is accepted here and rejected later by build().
            this.mContext = context;
        }

        /**
         * 设置business id
         *
         * @param businessId 业务id
         * @return Builder
         */
        public Builder setBusinessId(String businessId) {
            this.mBusinessId = businessId;
            return this;
        }

        /**
         * 设置device id
         *
         * @param deviceId 设备id
         * @return Builder
         */
        public Builder setDeviceId(String deviceId) {
            // Optional; Chain.addNode writes "" when the device id is null.
            this.mDeviceId = deviceId;
            return this;
        }

        /**
         * 设置日志上报策略
         *
         * @param logReportStrategy 日志上报策略
         * @return Builder
         */
        public Builder setLogReportStrategy(ILogReportStrategy logReportStrategy) {
            this.mLogReportStrategy = logReportStrategy;
            return this;
        }

        /**
         * 设置日志上传器
         *
         * @param logReportUploader 日志上传器
         * @return Builder
         */
        public Builder setLogReportUploader(ILogReportUploader logReportUploader) {
            this.mLogReportUploader = logReportUploader;
            return this;
        }

        /**
         * 设置拒绝策略
         *
         * @param rejectHandler 拒绝策略，若不设置可为 null
         * @return Builder
         */
        public Builder setRejectHandler(IRejectHandler rejectHandler) {
            this.mRejectHandler = rejectHandler;
            return this;
        }

        /**
         * 设置自定义LogCache
         *
         * @param logCache 日志池
         * @return Builder
         */
        public Builder setLogCache(LogCache logCache) {
            this.mLogCache = logCache;
            return this;
        }

        /**
         * 构建LogReportConfig
         *
         * @return LogReportConfig
         */
        public LogReportConfig build() {
            // Checks run in order and the first failure throws: a null context, then a business id
            // that is null or "", then neither uploader nor strategy set. A strategy alone passes,
            // so new Builder(ctx).setBusinessId("demo").setLogReportStrategy(s).build() succeeds
            // with no uploader. Reject handler, log cache and device id stay optional and may be
            // null.
            if (mContext == null) {
                throw new IllegalArgumentException("context must not be null");
            } else if (TextUtils.isEmpty(mBusinessId)) {
                throw new IllegalArgumentException("business id must not be null or empty");
            } else if (mLogReportUploader == null && mLogReportStrategy == null) {
                throw new IllegalArgumentException("logReportUploader must not be null");
            }
            return new LogReportConfig(this);
        }
    }

    /**
     * Chain.addNode also uses this to look up the app version name for each node.
     */
    public Context getContext() {
        return mContext;
    }

    public String getBusinessId() {
        return mBusinessId;
    }

    public ILogReportStrategy getLogReportStrategy() {
        return mLogReportStrategy;
    }

    public ILogReportUploader getLogReportUploader() {
        return mLogReportUploader;
    }

    public IRejectHandler getRejectHandler() {
        return mRejectHandler;
    }

    public LogCache getLogCache() {
        return mLogCache;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * These setters bypass build()'s checks, so a null context or empty business id can be set
     * after construction. For the config held in ConfigHolder.config, startChain and Chain.addNode
     * read the new values on their next call.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setBusinessId(String businessId) {
        this.mBusinessId = businessId;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public void setLogReportStrategy(ILogReportStrategy logReportStrategy) {
        this.mLogReportStrategy = logReportStrategy;
    }

    public void setLogReportUploader(ILogReportUploader logReportUploader) {
        this.mLogReportUploader = logReportUploader;
    }

    public void setRejectHandler(IRejectHandler rejectHandler) {
        this.mRejectHandler = rejectHandler;
    }

    public void setLogCache(LogCache logCache) {
        this.mLogCache = logCache;
    }
}

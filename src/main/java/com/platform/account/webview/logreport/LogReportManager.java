/*
 * Entry point for trace logging: a process-wide singleton that stores the config passed to init in
 * ConfigHolder.config and drives the current Chain held in ChainManager's shared chain field. init
 * must succeed before any other call; until then each method logs an error and returns, and
 * getChain returns null. startChain replaces the current chain, first passing an unfinished one to
 * ChainManager.closeChain(false), and addNode appends to whatever chain is current. Exceptions
 * inside the chain operations are logged and swallowed, so callers never see them.
 */
package com.platform.account.webview.logreport;

import com.platform.account.webview.logreport.bean.Chain;
import com.platform.account.webview.logreport.bean.Node;
import com.platform.account.webview.logreport.config.LogReportConfig;

import util.Logger;

import marker.ApiMarker;

/**
 * 日志上报管理类
 */
@ApiMarker
public class LogReportManager {
    private static final String TAG = "LogReportManager";
    private static final String NOT_INIT_LOG = "must call init() first";

    /**
     * Shared ChainManager instance; its chain field is the one current chain that every method
     * here reads or replaces.
     */
    private final ChainManager mChainManager;

    private LogReportManager() {
        mChainManager = ChainManager.Holder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE lazily on first access to this class, and class
     * initialization guarantees it is created once.
     */
    public static final class SingletonHolder {
        public static final LogReportManager INSTANCE = new LogReportManager();
    }

    public static LogReportManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Set only by a successful init and never cleared, so a later init(null) leaves an earlier
     * config in place.
     */
    private boolean mIsInit = false;

    /**
     * 初始化配置
     */
    public void init(LogReportConfig config) {
        if (config == null) {
            Logger.error(TAG, "config is null");
        } else {
            ConfigHolder.config = config;
            mIsInit = true;
        }
    }

    /**
     * 开始一条调用链
     */
    public void startChain() {
        if (!mIsInit) {
            Logger.error(TAG, NOT_INIT_LOG);
            return;
        }

        try {
            String businessId = ConfigHolder.config.getBusinessId();
            // 先关闭尚未结束的调用链
            if (mChainManager.chain != null) {
                mChainManager.closeChain(false);
            }
            // The new chain is a root chain (parent id 0), so its nodes get span ids "1", "2", and
            // so on.
            mChainManager.chain = new Chain(businessId, Chain.DEFAULT_PARENT_ID);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * 开始一条调用链并绑定一个节点
     *
     * @param node 绑定的节点
     */
    public void startChain(Node node) {
        if (!mIsInit) {
            Logger.error(TAG, NOT_INIT_LOG);
            return;
        }

        try {
            String businessId = ConfigHolder.config.getBusinessId();
            // 先关闭尚未结束的调用链
            if (mChainManager.chain != null) {
                mChainManager.closeChain(false);
            }
            (mChainManager.chain = new Chain(businessId, Chain.DEFAULT_PARENT_ID)).addNode(node);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * 获取当前调用链
     *
     * @return 调用链
     */
    public Chain getChain() {
        if (!mIsInit) {
            Logger.error(TAG, NOT_INIT_LOG);
            return null;
        }

        try {
            return mChainManager.chain;
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * 关闭当前调用链
     */
    public void closeChain() {
        if (!mIsInit) {
            Logger.error(TAG, NOT_INIT_LOG);
            return;
        }

        try {
            mChainManager.closeChain(false);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * 关闭当前调用链
     *
     * @param isPreview 是否预览模式
     */
    public void closeChain(boolean isPreview) {
        if (!mIsInit) {
            Logger.error(TAG, NOT_INIT_LOG);
            return;
        }

        try {
            mChainManager.closeChain(isPreview);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * 给当前调用链添加一个节点
     *
     * @param node 节点
     */
    public void addNode(Node node) {
        if (!mIsInit) {
            Logger.error(TAG, NOT_INIT_LOG);
            return;
        }

        // getChain repeats the init check and returns null when no chain has been started, so the
        // node is dropped rather than held for a later chain.
        if (getChain() == null) {
            Logger.error(TAG, "current chain is null");
            return;
        }

        try {
            getChain().addNode(node);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

}

/*
 * Manages accounts for the open SDK as a lazily built singleton. init stores the application
 * context and the cast open config, flags the web view and network helpers for reset, installs a
 * trace storage, registers one logout broadcast receiver and starts the routers. getClient,
 * getAccountSettingIntent, getOldToken and refreshOldToken read the stored context or config, so
 * init must first run with a non-null context and config. getOldToken looks up a token in local
 * storage and wraps each call in a trace chain that it opens and closes. refreshOldToken moves the
 * refresh onto a worker thread.
 */
package com.platform.usercenter.account.sdk.open;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.alibaba.android.arouter.launcher.ARouter;
import com.platform.usercenter.BaseApp;
import com.platform.usercenter.account.ams.AcAccountConfig;
import com.platform.usercenter.account.ams.AcIAccountManager;
import com.platform.usercenter.account.ams.AcOpenAccountConfig;
import com.platform.usercenter.account.ams.ILogoutCallback;
import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.clients.IAcAccountClient;
import com.platform.usercenter.account.ams.trace.AcChainManager;
import com.platform.usercenter.account.ams.trace.AcTraceHelper;
import com.platform.usercenter.account.sdk.open.broadcast.AcOpenAccountOperateReceiver;
import com.platform.usercenter.account.sdk.open.client.AcOpenConvertAccountClient;
import com.platform.usercenter.account.sdk.open.constants.AcOpenConstant;
import com.platform.usercenter.account.sdk.open.helper.AcOpenAccountTokenHelper;
import com.platform.usercenter.account.sdk.open.helper.AcOpenTraceStorage;
import com.platform.usercenter.account.sdk.open.storage.AcOpenStorageHelper;
import com.platform.usercenter.account.sdk.open.storage.table.AcOldSecondaryTokenInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken;
import com.platform.usercenter.account.sdk.open.utils.AcOpenAppUtil;
import com.platform.usercenter.account.sdk.open.utils.AcOpenNetworkUtil;
import com.platform.usercenter.account.sdk.open.web.AcOpenWebViewHelper;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.common.util.AcThreadPoolUtils;

import marker.ApiMarker;
import router.ProviderRouter;

import java.util.HashMap;

/**
 * 开放sdk账号服务管理类
 */
@ApiMarker
public class AcOpenAccountManager extends AcIAccountManager {

    private static final String TAG = "AcOpenAccountManager";

    /**
     * 获取实例
     */
    public static AcOpenAccountManager getInstance() {
        // The holder class is initialized on the first call, so the JVM builds the instance lazily
        // and only once.
        return AcOpenAccountManager.SingletonHolder.INSTANCE;
    }

    /**
     * 单例
     */
    public static class SingletonHolder {
        private static final AcOpenAccountManager INSTANCE = new AcOpenAccountManager();

        private SingletonHolder() {}
    }


    /**
     * Package-private and set only by registerLogoutReceiver; a non-null value means the logout
     * broadcast is already registered.
     */
    AcOpenAccountOperateReceiver receiver;

    /**
     * 开放sdk配置
     */
    private AcOpenAccountConfig currentOpenConfig;

    /**
     * Application context captured by init; it stays null until init succeeds, and getClient and
     * doRefreshOldToken pass it on as it is.
     */
    private Context mContext;

    public AcOpenAccountManager() {

    }

    @Override
    public void registerLogoutCallback(ILogoutCallback callback) {
        AcLogUtil.i_ignore(TAG, "registerLogoutCallback invoke ");
        // A null callback is ignored rather than added to the shared static list on the receiver
        // class.
        if (callback == null) {
            return;
        }

        AcOpenAccountOperateReceiver.logoutCallbacks.add(callback);
    }

    @Override
    public void unregisterLogoutCallback(ILogoutCallback callback) {
        AcLogUtil.i_ignore(TAG, "unregisterLogoutCallback invoke ");
        if (callback == null) {
            return;
        }

        // Removes from the same static list that registerLogoutCallback fills; a null callback is
        // ignored here too.
        AcOpenAccountOperateReceiver.logoutCallbacks.remove(callback);
    }

    @Override
    public void init(Context context, AcAccountConfig config) {

        // Each init call gets a fresh trace id, which tags the log line and, on bad input, the
        // error chain.
        String traceId = AcTraceHelper.createTraceId();
        AcLogUtil.i_ignore(TAG, "init invoke appid=" + (config == null ? "null" : config.getAppId())
                + "traceId=" + traceId);

        // A missing context or config ends init early and leaves earlier state untouched; the
        // failure is traced only when a context exists to write the chain with.
        if (context == null || config == null) {
            // 关闭链路
            if(context != null) {
                // Inside this branch the config is null, so the chain is created with the literal
                // appId "null".
                AcChainManager.createChain(traceId, "null", "0");
                AcChainManager.addChainNode(traceId, context.getApplicationContext(),
                                     new HashMap<>(), System.currentTimeMillis(), System.currentTimeMillis(),
                                      "AcOpenAccountManager_init", "start", null, "config is null", null);
                AcOpenAppUtil.closeChain(traceId, context.getApplicationContext(), true);
            }
            return;
        }

        // 存context
        mContext = context.getApplicationContext();
        // The application context is also published in BaseApp's static field, not only kept in
        // this instance.
        BaseApp.mContext = mContext;
        // 保存配置
        AcLogUtil.i(TAG, "init start");
        // The cast requires an AcOpenAccountConfig; any other AcAccountConfig subtype throws
        // ClassCastException here, after both context fields have already been set.
        this.currentOpenConfig = (AcOpenAccountConfig) config;

        // 设置参数配置改变标识
        AcOpenWebViewHelper.setNeedReset(true);
        AcOpenNetworkUtil.setNeedReset(true);
        // 设置trace存储器
        AcChainManager.INSTANCE.setTraceStorage(new AcOpenTraceStorage(mContext));
        // 注册登出广播
        registerLogoutReceiver(mContext);
        // 初始化ARouter（仅首次）
        Application application = (Application) context.getApplicationContext();
        // ARouter starts once; later init calls leave it as it is. The application context must be an
        // Application or the cast above throws.
        ARouter.init(application);
        ProviderRouter.getInstance().init(application);
    }

    /**
     * 获取配置
     */
    public AcOpenAccountConfig getConfig() {
        return this.currentOpenConfig;
    }

    /**
     * 开启客户端实体
     *
     * @param appId 客户端id
     */
    @Override
    public IAcAccountClient getClient(String appId) {
        // A new client is created on every call rather than cached; before init the context passed
        // in is null.
        return new AcOpenConvertAccountClient(mContext, appId);
    }

    /**
     * 获取账号设置页面
     *
     * @return 启动Intent
     */
    @Override
    public Intent getAccountSettingIntent(Context context) {
        String traceId = AcTraceHelper.createTraceId();
        AcLogUtil.i_ignore(TAG,"getAccountSettingIntent invoke traceId="+traceId);
        // getConfig() is dereferenced to read the appId, so this call relies on init having stored
        // a config.
        return AcOpenAccountTokenHelper.getInstance().getAccountInfoIntent(context.getApplicationContext(),
                getConfig().getAppId(), traceId);
    }


    /**
     * Static entry point that refreshOldToken's worker-thread lambda uses to reach the private
     * doRefreshOldToken.
     */
    public static void runRefreshOldToken(AcOpenAccountManager instance, AcCallback callback) {
        instance.doRefreshOldToken(callback);
    }

    /**
     * 刷新token 需要在后台线程调用
     */
    private void doRefreshOldToken(AcCallback callback) {
        // Builds its own client from the stored context and the config's appId, so init must have
        // run first.
        AcOpenConvertAccountClient client = new AcOpenConvertAccountClient(mContext, currentOpenConfig.getAppId());
        client.refreshOldToken(callback);
    }

    /**
     * 获取oldToken
     */
    @Override
    public String getOldToken(Context context) {

        // Each call opens its own trace chain; every return path below goes through
        // endOldTokenChain, so the chain is always closed.
        String traceId = AcTraceHelper.createTraceId();
        AcLogUtil.i_ignore(TAG, "getOldToken invoke traceId="+traceId);

        // 创建链路
        AcChainManager.createChain(traceId, currentOpenConfig.getAppId(), "0");
        AcChainManager.addChainNode(traceId, context, new HashMap<>(), System.currentTimeMillis(), System.currentTimeMillis(), "AcOpenAccountManager_getOldToken", "start", null, null, null);
        // The open-SDK token store is checked first, and its secondary token wins even when an
        // older pre-H5 record also exists.
        AcOpenAccountToken acOpenAccountToken = AcOpenStorageHelper.getInstance(context.getApplicationContext()).getAcOpenAccountToken();

        if (acOpenAccountToken != null) {
            AcLogUtil.i(TAG,"getOldToken_has acOpenAccountToken");
            endOldTokenChain(traceId, context);
            return acOpenAccountToken.getSecondaryToken();
        }

        // Fallback for a secondary token saved before H5, read only when the first store holds no
        // token.
        AcOldSecondaryTokenInfo acAccountInfoBeforeH5 = AcOpenStorageHelper.getInstance(context.getApplicationContext()).getSecondaryTokenBeforeH5();
        if(acAccountInfoBeforeH5 != null) {
            AcLogUtil.i(TAG,"getOldToken_has accountInfoBeforeH5");
            endOldTokenChain(traceId, context);
            return acAccountInfoBeforeH5.getSecondaryToken();
        }

        // Neither store has a token: record the end node and close the chain.
        endOldTokenChain(traceId, context);

        // 只返回空
        return "";
    }

    /** Records getOldToken's end node and closes its chain, whichever store answered. */
    private void endOldTokenChain(String traceId, Context context) {
        AcChainManager.addChainNode(traceId, context, new HashMap<>(), System.currentTimeMillis(), System.currentTimeMillis(), "AcOpenAccountManager_getOldToken", "end", null, null, Boolean.TRUE);
        AcOpenAppUtil.closeChain(traceId, mContext, true);
    }

    @Override
    public void refreshOldToken(AcCallback<AcApiResponse<AcAccountToken>> callback) {
        // The refresh runs on a worker thread because doRefreshOldToken must run in the
        // background; this method returns at once, and the result comes only through the callback.
        AcThreadPoolUtils.runOnWorkerThread(() -> runRefreshOldToken(this, callback));
    }

    @Override
    public int getVersionCode() {
        // Returns a constant; getVersionName returns the matching name string.
        return 200304;
    }

    @Override
    public String getVersionName() {
        return "2.3.4";
    }

    private void registerLogoutReceiver(Context context) {
        // Guards against registering a second receiver when init runs more than once.
        if (receiver != null) {
            return;
        }

        IntentFilter filter = new IntentFilter(AcOpenConstant.getActionLogoutXor8());
        receiver = new AcOpenAccountOperateReceiver();
        // The registerReceiver overload that takes a flags argument exists only from API 26, so
        // older releases use the two-argument form.
        if (Build.VERSION.SDK_INT >= 26) {
            AcLogUtil.i(TAG, "registerLogoutReceiver, SDK >= 26");
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            AcLogUtil.i(TAG, "registerLogoutReceiver, SDK < 26");
            context.registerReceiver(receiver, filter);
        }

    }

    @Override
    public boolean isOpen() {
        return true;
    }
}

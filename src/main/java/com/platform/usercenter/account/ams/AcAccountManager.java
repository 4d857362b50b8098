package com.platform.usercenter.account.ams;

import android.content.Context;
import android.content.Intent;

import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.clients.AcAccountScheduler;
import com.platform.usercenter.account.ams.clients.IAcAccountClient;
import com.platform.usercenter.account.ams.ipc.AcAccountInfo;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.account.ams.trace.AcTraceHelper;
import com.platform.usercenter.account.sdk.open.AcOpenAccountManager;
import com.platform.usercenter.common.util.AcLogUtil;

import kotlin.Unit;
import marker.ApiMarker;

/**
 * The app's entry to the account SDK. {@link #init} picks the account service for the config (the
 * open, web-based service for an {@link AcOpenAccountConfig}); the other calls go to the client of
 * the configured app id. Calls of one kind that overlap are run once and answered together.
 */
@ApiMarker
public final class AcAccountManager {
    private static final String TAG = "AcAccountManager";

    private static volatile AcIAccountManager sManager;
    private static volatile AcAccountConfig sConfig;
    private static volatile Context sContext;
    private static volatile AcAccountScheduler sScheduler;

    private AcAccountManager() {
    }

    public static synchronized void init(Context context, AcAccountConfig config) {
        if (!(config instanceof AcOpenAccountConfig)) {
            // Only the open service is built in: the phone's own account app is not reachable here.
            AcLogUtil.e(TAG, "init: only an AcOpenAccountConfig is supported, got " + config);
            return;
        }
        AcIAccountManager manager = AcOpenAccountManager.getInstance();
        manager.init(context, config);
        sContext = context.getApplicationContext();
        sConfig = config;
        sManager = manager;
        AcAccountScheduler scheduler = new AcAccountScheduler(TAG, config.getAppId());
        scheduler.setTimeout(config.getTimeout());
        sScheduler = scheduler;
    }

    /** The config that {@link #init} was given, whatever the app id asked for (one app id per app). */
    public static AcAccountConfig getConfig(String appId) {
        AcAccountConfig config = sConfig;
        if (config == null) {
            throw new IllegalStateException("AcAccountManager is not initialised");
        }
        return config;
    }

    public static IAcAccountClient getClient() {
        AcIAccountManager manager = sManager;
        return manager == null ? null : manager.getClient(sConfig.getAppId());
    }

    public static Intent getAccountSettingIntent(Context context) {
        AcIAccountManager manager = sManager;
        return manager == null ? null : manager.getAccountSettingIntent(context);
    }

    public static void registerLogoutCallback(ILogoutCallback callback) {
        AcIAccountManager manager = sManager;
        if (manager != null) {
            manager.registerLogoutCallback(callback);
        }
    }

    public static void unregisterLogoutCallback(ILogoutCallback callback) {
        AcIAccountManager manager = sManager;
        if (manager != null) {
            manager.unregisterLogoutCallback(callback);
        }
    }

    /** Signs the user in (opening the sign-in page when no valid token is stored), then gets the profile. */
    public static void login(AcCallback<AcApiResponse<AcAccountInfo>> callback) {
        IAcAccountClient client = getClient();
        if (client == null) {
            callback.call(notInit());
            return;
        }
        sScheduler.executeAsync("login", AcTraceHelper.createTraceId(), callback, inner -> {
            client.login(sContext, true, token -> {
                if (token != null && token.isSuccess()) {
                    client.getAccountInfo(inner::call);
                } else {
                    inner.call(token == null ? new AcApiResponse<AcAccountInfo>(
                            ResponseEnum.NETWORK_DATA_NULL.getCode(), ResponseEnum.NETWORK_DATA_NULL.getRemark())
                            : new AcApiResponse<AcAccountInfo>(token.getCode(), token.getMsg()));
                }
            });
            return Unit.INSTANCE;
        });
    }

    /** The signed-in user's profile. */
    public static void getUserInfo(AcCallback<AcApiResponse<AcAccountInfo>> callback) {
        IAcAccountClient client = getClient();
        if (client == null) {
            callback.call(notInit());
            return;
        }
        sScheduler.executeAsync("getUserInfo", AcTraceHelper.createTraceId(), callback, inner -> {
            client.getAccountInfo(inner::call);
            return Unit.INSTANCE;
        });
    }

    private static <T> AcApiResponse<T> notInit() {
        return new AcApiResponse<>(ResponseEnum.ERROR_NOT_AUTH.getCode(), "AcAccountManager is not initialised");
    }
}

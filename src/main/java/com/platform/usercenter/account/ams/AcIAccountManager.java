/*
 * Declares what an account service must supply: setup from a config, a client per app id, the
 * settings page intent, logout callback registration, refreshing of an older token and its own
 * version.
 */
package com.platform.usercenter.account.ams;

import android.content.Context;
import android.content.Intent;

import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.clients.IAcAccountClient;

/** An account service that {@link AcAccountManager} hands the app's calls to. */
public abstract class AcIAccountManager {
    /**
     * AcAccountManager calls this with the app's config before it stores the service and config.
     */
    public abstract void init(Context context, AcAccountConfig config);

    /**
     * AcAccountManager passes the app id of the config it was initialised with.
     */
    public abstract IAcAccountClient getClient(String appId);

    public abstract Intent getAccountSettingIntent(Context context);

    public abstract void registerLogoutCallback(ILogoutCallback callback);

    public abstract void unregisterLogoutCallback(ILogoutCallback callback);

    public abstract String getOldToken(Context context);

    public abstract void refreshOldToken(AcCallback<AcApiResponse<AcAccountToken>> callback);

    public abstract int getVersionCode();

    public abstract String getVersionName();

    /** Whether this is the open (web) account service. */
    public abstract boolean isOpen();
}

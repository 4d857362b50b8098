/*
 * Holds the application context and runs one-time setup at startup when InitChecker allows it.
 * That setup takes a first network-state reading, listens for connectivity changes, then
 * initialises the connection manager and the headset SDK. appContext is set in attachBaseContext,
 * before onCreate, so code running from onCreate onward can read it.
 */
package com.heytap.headset;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import core.headset.app.common.connection.ConnectionManager;
import core.headset.app.common.event.EventSubscriberRegistrar;
import core.headset.app.common.network.NetworkStateManager;
import core.headset.app.init.InitChecker;
import core.headset.sdk.HeadsetSdk;

/**
 * 应用级别的。
 */
public class HeadsetApplication extends HeyMelodyApplication {

    /**
     * Set to the application itself in attachBaseContext and stays null until the framework
     * attaches the base context.
     */
    public static Context appContext;

    /**
     * 初始化"应用级"的别的一些信息。
     *
     * @param context context。
     */
    public static void init(Context context) {
        NetworkStateManager networkManager = NetworkStateManager.Holder.INSTANCE;
        // The registered flag makes the first reading and the receiver registration happen at most
        // once for the NetworkStateManager instance, even if init is called again. The two manager
        // inits at the end still run on every call.
        if (!networkManager.registered) {
            networkManager.registered = true;
            try {
                NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    // Type 0 is ConnectivityManager.TYPE_MOBILE and 1 is TYPE_WIFI. Any other
                    // available type leaves networkState at its previous value.
                    if (info.getType() == 0) {
                        networkManager.networkState = NetworkStateManager.NetworkState.NetworkReachableViaWWAN;
                    } else if (info.getType() == 1) {
                        networkManager.networkState = NetworkStateManager.NetworkState.NetworkReachableViaWiFi;
                    }
                } else {
                    networkManager.networkState = NetworkStateManager.NetworkState.NetworkNotReachable;
                }
            } catch (Throwable e) {
                // Any failure in the lookup counts as no network.
                networkManager.networkState = NetworkStateManager.NetworkState.NetworkNotReachable;
            }
            // 监听网络变化。
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(networkManager.receiver, filter);
            // Publishes the state just read so listeners have a value without waiting for a
            // broadcast.
            networkManager.notifyNetworkState(networkManager.networkState);
        }
        ConnectionManager.Holder.INSTANCE.init(context);
        HeadsetSdk.Holder.INSTANCE.init(context);
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        appContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Activities marked EventSubscriber get their EventMessages while they exist.
        registerActivityLifecycleCallbacks(new EventSubscriberRegistrar());
        // When InitChecker refuses, network tracking, the connection manager and the SDK are not
        // set up here. init(Context) is public and static, so it can still be called later.
        if (InitChecker.getInstance().canInit()) {
            init(this);
        }
    }

}

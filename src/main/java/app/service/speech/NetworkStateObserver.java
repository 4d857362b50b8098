/*
 * Caches the active network type in connectionType, fed by a connectivity receiver that the first
 * register call adds and the matching last unregister call removes. The receiver stores each new
 * type and posts it as an IntegerHolder on EventBus when it changes. isNetworkAvailable reads that
 * cache while the receiver is registered and the cache is filled, and otherwise queries
 * ConnectivityManager directly.
 */
package app.service.speech;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import app.async.ErrorFactory;
import app.async.EventBus;
import app.async.ThreadUtils;
import app.melody.PrivacyPreferences;

import ai.AiTranslateManager;

import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.NotificationPermissionChecker;

import java.util.concurrent.atomic.AtomicInteger;

import model.holder.IntegerHolder;

public final class NetworkStateObserver {
    /**
     * -2 means not yet known, -1 means no usable network, and other values are the active
     * network's type.
     */
    public static final AtomicInteger connectionType = new AtomicInteger(-2);
    public static final AtomicInteger refCount = new AtomicInteger(0);
    public static final ConnectivityReceiver receiver = new ConnectivityReceiver();

    public static final class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.equals(action, "android.net.conn.CONNECTIVITY_CHANGE")) {
                    throw ErrorFactory.newException(0, "unknown action " + action);
                }
                int connectionType = getConnectionType(context);
                // getAndSet stores the new type and returns the old one atomically, so only a
                // change is posted: a cache of 0 followed by -1 posts -1, and a repeated -1 posts
                // nothing.
                if (connectionType != NetworkStateObserver.connectionType.getAndSet(connectionType)) {
                    EventBus.post(new IntegerHolder(connectionType));
                }
            }
        }
    }

    /**
     * Returns -1 when there is no ConnectivityManager, the network-state permission check fails or
     * no network is active; the timing only feeds the log.
     */
    public static int getConnectionType(Context context) {
        long uptimeMillis = SystemClock.uptimeMillis();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo activeNetworkInfo;
        int type = (connectivityManager == null || !NotificationPermissionChecker.hasPermission("android.permission.ACCESS_NETWORK_STATE") || (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) == null) ? -1 : activeNetworkInfo.getType();
        LogUtil.d("NetworkObserved", "getTypeImmediately " + type + " timeMillis=" + (SystemClock.uptimeMillis() - uptimeMillis));
        return type;
    }

    /**
     * Example: refCount 1 with a cache of -1 gives false without a query, while refCount 0, or a
     * cache of -2 before the first broadcast, queries directly.
     */
    public static boolean isNetworkAvailable() {
        int type;
        return (refCount.get() <= 0 || (type = connectionType.get()) == -2) ? getConnectionType(AppContextHolder.context) != -1 : type != -1;
    }

    /**
     * True only if every check passes, in this order: basic functions allowed, device not
     * excluded, AiTranslateManager not available, region supported.
     */
    public static boolean isSupportedDevice() {
        if (PrivacyPreferences.isBasicFunctionsAllowed() && !DeviceFeatureUtils.isExcludedDevice()) {
            if (!AiTranslateManager.Companion.getInstance().isAvailable() && DeviceFeatureUtils.isSupportedRegion(AppContextHolder.context)) {
                return true;
            }
        }
        return false;
    }

    public static void register(Context context) {
        int incrementAndGet = refCount.incrementAndGet();
        if (incrementAndGet == 1) {
            // Reset so readers query directly until the first broadcast fills the cache.
            connectionType.set(-2);
            // The application context is used here and in unregister, so the receiver is removed
            // from the same context it was added to.
            Context applicationContext = context.getApplicationContext();
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            Handler handler = ThreadUtils.ThreadHolder.serialToken.getHandler();
            ActivityUtils.registerReceiver(applicationContext, receiver, filter, null, handler);
        }
        LogUtil.d("NetworkObserved", "register count=" + incrementAndGet);
    }

    public static void unregister(Context context) {
        int decrementAndGet = refCount.decrementAndGet();
        if (decrementAndGet == 0) {
            ActivityUtils.unregisterReceiver(context.getApplicationContext(), receiver);
        }
        // Extra unregister calls take the count below zero and are only logged.
        if (decrementAndGet < 0) {
            LogUtil.w("NetworkObserved", "unregister count " + decrementAndGet + " must >=0", null);
            return;
        }
        LogUtil.d("NetworkObserved", "unregister count=" + decrementAndGet);
    }
}

/*
 * Holds one process-wide discovery manager and a set of static account-binding checks for
 * earphones. getInstance picks the concrete subclass by process the first time it runs, and that
 * choice then holds. The hasBindTo* checks compare a device address and an account key or key
 * filter with the signed-in ssoid through AccountKeyManager, and all of them return false on any
 * empty input. The shouldBindAccount* checks run a fixed series of gates and call one of these
 * checks only at the end. A shared counter is changed under the instance lock by incrementAndGet
 * and decrementAndGet.
 */
package com.oplus.melody.component.coveraction;

import app.autoswitch.AccountKeyManager;

import com.oplus.melody.account.AccountSdkAgent;

import app.melody.PrivacyPreferences;

import android.app.Application;
import android.text.TextUtils;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.scan.ScanDevice;
import com.oplus.melody.triangle.repository.TriangleMyDeviceRepository;

import java.util.concurrent.atomic.AtomicInteger;

import process.RepositoryUtils;

import discovery.ScanStateAdapter;

import app.quaverex.EventSource;

import app.feature.BaseRepository;

public abstract class DiscoveryActionManager extends BaseRepository {
    private static final String TAG = "DiscoveryActionManager";
    public static volatile DiscoveryActionManager instance;
    /**
     * Changed under the object lock by incrementAndGet and decrementAndGet, but setCount writes it
     * without that lock.
     */
    public final AtomicInteger counter = new AtomicInteger(0);

    public DiscoveryActionManager() {
        super(20000);
    }

    /**
     * Double-checked locking; instance must stay volatile so other threads never see a half-built
     * object. The first call fixes the subclass for the life of the process: the main process gets
     * discovery.DiscoveryActionManager with the application, and every other process gets
     * ScanStateAdapter.
     */
    public static DiscoveryActionManager getInstance() {
        if (instance == null) {
            synchronized (DiscoveryActionManager.class) {
                if (instance == null) {
                    Application application = AppContextHolder.application;
                    if (RepositoryUtils.isMainProcess(application)) {
                        instance = new discovery.DiscoveryActionManager(AppContextHolder.application);
                    } else {
                        instance = new ScanStateAdapter();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Empty adr, empty accountKeyFilter or an empty ssoid each give false before AccountKeyManager
     * is consulted; otherwise the result is checkAccountMatch for the three values. The key
     * variant below follows the same steps but logs at debug level instead of warn.
     */
    public static boolean hasBindToCurrentAccountByFilter(String adr, String accountKeyFilter) {
        if (TextUtils.isEmpty(adr)) {
            LogUtil.warn(TAG, "hasBindToCurrentAccountByFilter adr is empty");
            return false;
        } else if (TextUtils.isEmpty(accountKeyFilter)) {
            LogUtil.warn(TAG, "hasBindToCurrentAccountByFilter accountKeyFilter is empty");
            return false;
        } else {
            String ssoId = AccountSdkAgent.getInstance().getSsoid();
            if (TextUtils.isEmpty(ssoId)) {
                LogUtil.warn(TAG, "hasBindToCurrentAccountByFilter ssoid is empty");
                return false;
            } else if (AccountKeyManager.Companion.getInstance().checkAccountMatch(adr, accountKeyFilter, ssoId)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Same guard order as the filter variant: adr, then accountKey, then the ssoid; only when all
     * three are non-empty does matchAccountKey decide the result.
     */
    public static boolean hasBindToCurrentAccountByKey(String adr, String accountKey) {
        if (TextUtils.isEmpty(adr)) {
            LogUtil.debug(TAG, "hasBindToCurrentAccountByKey adr is empty");
            return false;
        } else if (TextUtils.isEmpty(accountKey)) {
            LogUtil.debug(TAG, "hasBindToCurrentAccountByKey accountKey is empty");
            return false;
        } else {
            String ssoId = AccountSdkAgent.getInstance().getSsoid();
            if (TextUtils.isEmpty(ssoId)) {
                LogUtil.debug(TAG, "hasBindToCurrentAccountByKey ssoid is empty");
                return false;
            } else if (AccountKeyManager.Companion.getInstance().matchAccountKey(adr, accountKey, ssoId)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Same empty-input guards as the current-account check, but the answer comes from
     * verifyAccountKey and is logged with the address before it is returned.
     */
    public static boolean hasBindToInvalidAccountByFilter(String adr, String accountKeyFilter) {
        if (TextUtils.isEmpty(adr)) {
            LogUtil.warn(TAG, "hasBindToInvalidAccountByFilter adr is empty");
            return false;
        } else if (TextUtils.isEmpty(accountKeyFilter)) {
            LogUtil.warn(TAG, "hasBindToInvalidAccountByFilter accountKeyFilter is empty");
            return false;
        } else {
            String ssoId = AccountSdkAgent.getInstance().getSsoid();
            if (TextUtils.isEmpty(ssoId)) {
                LogUtil.warn(TAG, "hasBindToInvalidAccountByFilter ssoid is empty");
                return false;
            }
            boolean isMatchInvalidAccountByFilter = AccountKeyManager.Companion.getInstance().verifyAccountKey(adr, accountKeyFilter, ssoId);
            LogUtil.debug(TAG, "hasBindToInvalidAccountByFilter result = " + isMatchInvalidAccountByFilter + ", adr = " + adr);
            return isMatchInvalidAccountByFilter;
        }
    }

    /**
     * Key counterpart of the invalid-account filter check; filterAccountKey gives the answer,
     * which is logged with the address.
     */
    public static boolean hasBindToInvalidAccountByKey(String adr, String accountKey) {
        if (TextUtils.isEmpty(adr)) {
            LogUtil.debug(TAG, "hasBindToInvalidAccountByKey adr is empty");
            return false;
        } else if (TextUtils.isEmpty(accountKey)) {
            LogUtil.debug(TAG, "hasBindToInvalidAccountByKey accountKey is empty");
            return false;
        } else {
            String ssoId = AccountSdkAgent.getInstance().getSsoid();
            if (TextUtils.isEmpty(ssoId)) {
                LogUtil.debug(TAG, "hasBindToInvalidAccountByKey ssoid is empty");
                return false;
            }
            boolean isMatchInvalidAccountBykey = AccountKeyManager.Companion.getInstance().filterAccountKey(adr, accountKey, ssoId);
            LogUtil.debug(TAG, "hasBindToInvalidAccountByKey result = " + isMatchInvalidAccountBykey + ", adr = " + adr);
            return isMatchInvalidAccountBykey;
        }
    }

    /**
     * Gates run in a fixed order and the first failing one returns false: account bond data not
     * yet loaded, the AutoSwitchLink feature on for adr, the bind count reached, updateBondState
     * refusing, and the device already bound to the current account. updateBondState is therefore
     * never called once an earlier gate has failed.
     */
    public static boolean shouldBindAccountByFilter(String adr, boolean isConnected, String accountKeyFilter, String productId, String deviceName, boolean checkBindCount) {
        if (!TriangleMyDeviceRepository.getInstance().hasInitAccountBondData()) {
            LogUtil.warn(TAG, "shouldBindAccountByFilter hasInitAccountBondData is false!");
            return false;
        } else if (EventSource.Holder.INSTANCE.isFeatureEnabled(adr, "AutoSwitchLink")) {
            LogUtil.debug(TAG, "shouldBindAccountByFilter lea is on!");
            return false;
        } else if (checkBindCount && PrivacyPreferences.getPreferences("melody-model-settings").getInt("bind_account_count_" + adr, 0) >= 3) {
            LogUtil.debug(TAG, "shouldBindAccountByFilter bind account exceed max count!");
            return false;
        } else if (!AccountKeyManager.Companion.getInstance().updateBondState(adr, isConnected, productId, deviceName)) {
            LogUtil.debug(TAG, "shouldBindAccountByFilter isSupportBindAccount is false!");
            return false;
        } else if (!TextUtils.isEmpty(accountKeyFilter) && hasBindToCurrentAccountByFilter(adr, accountKeyFilter)) {
            LogUtil.debug(TAG, "shouldBindAccountByFilter hasBindToCurrentAccountByFilter!");
            return false;
        } else {
            LogUtil.d(TAG, "shouldBindAccountByFilter return true! accountKeyFilter = " + accountKeyFilter);
            return true;
        }
    }

    /**
     * Runs the same gates as the filter variant, in the same order, with the last step checking by
     * account key.
     */
    public static boolean shouldBindAccountByKey(String adr, boolean isConnected, String accountKey, String productId, String deviceName, boolean checkBindCount) {
        if (!TriangleMyDeviceRepository.getInstance().hasInitAccountBondData()) {
            LogUtil.warn(TAG, "shouldBindAccountByKey hasInitAccountBondData is false!");
            return false;
        } else if (EventSource.Holder.INSTANCE.isFeatureEnabled(adr, "AutoSwitchLink")) {
            LogUtil.debug(TAG, "shouldBindAccountByKey lea is on!");
            return false;
        } else if (checkBindCount && PrivacyPreferences.getPreferences("melody-model-settings").getInt("bind_account_count_" + adr, 0) >= 3) {
            LogUtil.debug(TAG, "shouldBindAccountByKey bind account exceed max count!");
            return false;
        } else if (!AccountKeyManager.Companion.getInstance().updateBondState(adr, isConnected, productId, deviceName)) {
            LogUtil.debug(TAG, "shouldBindAccountByKey isSupportBindAccount is false!");
            return false;
        } else if (TextUtils.isEmpty(accountKey) || !hasBindToCurrentAccountByKey(adr, accountKey)) {
            return true;
        } else {
            LogUtil.debug(TAG, "shouldBindAccountByKey hasBindToCurrentAccountByKey!");
            return false;
        }
    }

    /**
     * Public and not final, so a subclass may override it; both counter methods pass each new
     * value through here.
     */
    public void setCount(int count) {
        this.counter.set(count);
    }

    public abstract boolean isDiscoveryShowing();

    public abstract void onNewDeviceDiscovery(ScanDevice scanDevice);

    public abstract void setIsHeyScanFragmentShowing(boolean showing);

    /**
     * synchronized on the instance so that the change and the setCount call happen together with
     * respect to other callers of these two methods. Starting at 0, a call returns -1, because
     * nothing stops the count from going below zero.
     */
    public final synchronized int decrementAndGet() {
        int decrementAndGet = this.counter.decrementAndGet();
        setCount(decrementAndGet);
        return decrementAndGet;
    }

    /**
     * Same as decrementAndGet in the other direction: from 2 it returns 3 and passes 3 to
     * setCount.
     */
    public final synchronized int incrementAndGet() {
        int incrementAndGet = this.counter.incrementAndGet();
        setCount(incrementAndGet);
        return incrementAndGet;
    }
}

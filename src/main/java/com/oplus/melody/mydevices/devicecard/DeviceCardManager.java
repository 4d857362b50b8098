/*
 * Keeps the latest DeviceCard for each device address and forwards changed cards to
 * EarDeviceCardRepository. init stores the application context and the repository, observes the
 * repository's ear-status LiveData and registers an app-switch observer for three activities; it
 * must run before the handlers, which use the repository field. Cards given to onEarStatusChanged
 * replace the map entry and are forwarded only when they differ from the previous one. Cards
 * lacking a box image or capsule video URI get an asynchronous DeviceResourceLoader request, and
 * each URI that arrives is written into a copy of the currently stored card, which then replaces
 * the entry and is forwarded.
 */
package com.oplus.melody.mydevices.devicecard;

import consumers.CallbackConsumer;

import resource.DeviceResourceLoader;

import android.content.Context;
import android.text.TextUtils;


import app.device3.DeviceCard;

import callbacks.IndexedConsumer;
import callbacks.IndexedObserver;

import com.oplus.melody.common.addon.MelodyAppEnterInfo;
import com.oplus.melody.common.addon.MelodyAppExitInfo;
import com.oplus.melody.common.addon.MelodyAppSwitchManager;
import com.oplus.melody.common.addon.MelodyOnAppSwitchObserver;
import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.util.LogUtil;

import errorhandlers.ErrorFunction;
import failurehandlers.FailureFunction;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Objects;

import runnables.IndexedRunnable;

import support.ExecutorConfig;
import support.LiveDataUtils;

public final class DeviceCardManager {
    private static final String MY_DEVICE_LIST_ACTIVITY = "com.heytap.headset.component.mydevicelist.MyDeviceListActivityForCombine";
    private static final String ONE_SPACE_DETAIL_ACTIVITY = "com.oplus.melody.onespace.OneSpaceDetailActivity";
    private static final String TAG = "DeviceCardManager";
    /**
     * Last card seen for each device address, keyed by DeviceCard.getAddress; the ear-status path
     * and both resource handlers replace entries here, and none of the shown code removes one.
     */
    private final HashMap<String, DeviceCard> mLastDeviceCardDOMap;
    /**
     * Built once in the constructor and registered in init; only onActivityEnter has a body.
     */
    private final MelodyOnAppSwitchObserver mAppSwitchObserver;
    /**
     * Both this and mEarDeviceCardRepository stay null until init runs, so the handlers that call
     * the repository depend on init having been called first.
     */
    private Context mContext;
    private EarDeviceCardRepository mEarDeviceCardRepository;

    public static final class DeviceCardManagerHolder {
        public static final DeviceCardManager INSTANCE = new DeviceCardManager();
    }

    public DeviceCardManager() {
        mLastDeviceCardDOMap = new HashMap<>();
        mAppSwitchObserver = new MelodyOnAppSwitchObserver() {
            @Override
            public final void onActivityEnter(MelodyAppEnterInfo info) {
                if (LogUtil.isDebug()) {
                    LogUtil.debug(DeviceCardManager.TAG, "onActivityEnter , info = " + info);
                }
                // Reacts only to the same three activity names that init registers; any other
                // target, and every exit or app-level event, is ignored.
                if (TextUtils.equals(info.getTargetName(), "com.oplus.melody.ui.component.detail.DetailMainActivity")
                        || TextUtils.equals(info.getTargetName(), DeviceCardManager.ONE_SPACE_DETAIL_ACTIVITY)
                        || TextUtils.equals(info.getTargetName(), DeviceCardManager.MY_DEVICE_LIST_ACTIVITY)) {
                    // The work is handed to ExecutorConfig with this manager as argument instead
                    // of being done inside the observer callback.
                    ExecutorConfig.execute(new IndexedRunnable(DeviceCardManager.this, 10));
                }
            }

            @Override
            public final void onActivityExit(MelodyAppExitInfo info) {
            }

            @Override
            public final void onAppEnter(MelodyAppEnterInfo info) {
            }

            @Override
            public final void onAppExit(MelodyAppExitInfo info) {
            }
        };
    }

    public static DeviceCardManager getInstance() {
        return DeviceCardManagerHolder.INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // a shorter-lived component context.
        mContext = context.getApplicationContext();
        EarDeviceCardRepository repository = EarDeviceCardRepository.getInstance();
        mEarDeviceCardRepository = repository;
        // Registered without a lifecycle owner, so nothing in this class stops the observation
        // once init has run.
        LiveDataUtils.observeForever(repository.getEarStatus(), new IndexedObserver(this, 22));
        // The activity list matches the names tested in onActivityEnter; the second list holds two
        // package names.
        MelodyAppSwitchManager.INSTANCE.registerAppSwitchObserver(mContext, mAppSwitchObserver, Arrays.asList(
                "com.oplus.melody.ui.component.detail.DetailMainActivity",
                ONE_SPACE_DETAIL_ACTIVITY,
                MY_DEVICE_LIST_ACTIVITY
        ), Arrays.asList(
                "com.oplus.melody",
                "com.heytap.headset"
        ));
    }

    /**
     * Walks every stored card and starts a fetch for each URI that is null or empty; an empty map
     * only logs its size. A card lacking both gets two independent requests, and a card whose
     * fetch is still pending is requested again on the next call.
     */
    private void checkRequestBoxAndCapsuleRes() {
        int size = mLastDeviceCardDOMap.size();
        LogUtil.debug(TAG, "checkRequestBoxAndCapsuleRes size=" + size);
        if (size != 0) {
            Collection<DeviceCard> values = mLastDeviceCardDOMap.values();
            for (DeviceCard deviceCardDO : values) {
                if (deviceCardDO != null && TextUtils.isEmpty(deviceCardDO.getBoxImageUri())) {
                    requestBoxImage(deviceCardDO);
                }
                if (deviceCardDO != null && TextUtils.isEmpty(deviceCardDO.getCapsuleVideoUri())) {
                    requestCapsuleVideo(deviceCardDO);
                }
            }
        }
    }

    // Static entry points used by the shared callback classes.
    public static void checkRequestBoxAndCapsuleRes(DeviceCardManager deviceCardManager) {
        deviceCardManager.checkRequestBoxAndCapsuleRes();
    }

    /**
     * Result path of requestBoxImage. A null or empty URI is dropped. The card is re-read from the
     * map by address instead of using the requested one, so changes stored after the request, such
     * as an ear-status update, are kept; if no card is stored for that address the URI is
     * discarded with an error log.
     */
    private void onBoxImageUri(DeviceCard deviceCardDO, String uri) {
        LogUtil.debug(TAG, "requestBoxImage uri = " + uri);
        if (!TextUtils.isEmpty(uri)) {
            DeviceCard oldDeviceCardDO = mLastDeviceCardDOMap.get(deviceCardDO.getAddress());
            if (oldDeviceCardDO == null) {
                LogUtil.error(TAG, "requestBoxImage oldDeviceCardDO is null! adr = " + LogUtil.maskAddress(deviceCardDO.getAddress()));
                return;
            }
            // The URI is set on the object from ObjectCopier.copyOf, not on the stored card, before
            // the result replaces the map entry.
            DeviceCard newDeviceCardDO = ObjectCopier.copyOf(oldDeviceCardDO, DeviceCard.class);
            newDeviceCardDO.setBoxImageUri(uri);
            mLastDeviceCardDOMap.put(newDeviceCardDO.getAddress(), newDeviceCardDO);
            mEarDeviceCardRepository.updateHeadSetDevice(newDeviceCardDO);
        }
    }

    public static void handleBoxImageUri(DeviceCardManager deviceCardManager, DeviceCard deviceCardDO, String uri) {
        deviceCardManager.onBoxImageUri(deviceCardDO, uri);
    }

    /**
     * Logs the failure and returns null, so the exceptionally stage completes normally with no
     * value and the stored card keeps its empty box URI until the next check.
     */
    private static Void onBoxImageError(Throwable throwable) {
        LogUtil.error(TAG, "requestBoxImage", throwable);
        return null;
    }

    public static Void handleBoxImageError(Throwable throwable) {
        return onBoxImageError(throwable);
    }

    /**
     * Same flow as onBoxImageUri for the capsule video URI; a box image URI that landed in between
     * is kept because the copy starts from the current map entry.
     */
    private void onCapsuleVideoUri(DeviceCard deviceCardDO, String uri) {
        LogUtil.debug(TAG, "requestCapsuleVideo uri = " + uri);
        if (!TextUtils.isEmpty(uri)) {
            DeviceCard oldDeviceCardDO = mLastDeviceCardDOMap.get(deviceCardDO.getAddress());
            if (oldDeviceCardDO == null) {
                LogUtil.error(TAG, "requestCapsuleVideo oldDeviceCardDO is null! adr = " + LogUtil.maskAddress(deviceCardDO.getAddress()));
                return;
            }
            DeviceCard newDeviceCardDO = ObjectCopier.copyOf(oldDeviceCardDO, DeviceCard.class);
            newDeviceCardDO.setCapsuleVideoUri(uri);
            mLastDeviceCardDOMap.put(newDeviceCardDO.getAddress(), newDeviceCardDO);
            mEarDeviceCardRepository.updateHeadSetDevice(newDeviceCardDO);
        }
    }

    public static void handleCapsuleVideoUri(DeviceCardManager deviceCardManager, DeviceCard deviceCardDO, String uri) {
        deviceCardManager.onCapsuleVideoUri(deviceCardDO, uri);
    }

    private static Void onCapsuleVideoError(Throwable throwable) {
        LogUtil.error(TAG, "requestCapsuleVideo", throwable);
        return null;
    }

    public static Void handleCapsuleVideoError(Throwable throwable) {
        return onCapsuleVideoError(throwable);
    }

    /**
     * For the first card of an address put returns null, Objects.equals(null, card) is false, and
     * the card goes to the repository.
     */
    private void onEarStatusChanged(DeviceCard deviceCardDO) {
        // put returns the previous card. If Objects.equals (which uses DeviceCard.equals) finds
        // it equal to the new card, the repository is not updated, although the map entry has
        // still been replaced.
        if (Objects.equals(mLastDeviceCardDOMap.put(deviceCardDO.getAddress(), deviceCardDO), deviceCardDO)) {
            LogUtil.warn(TAG, "onEarStatusChanged: card info not changed");
            return;
        }
        if (LogUtil.isDebug()) {
            LogUtil.debug(TAG, "onEarStatusChanged: " + deviceCardDO);
        }
        mEarDeviceCardRepository.updateHeadSetDevice(deviceCardDO);
    }

    public static void onEarStatusChanged(DeviceCardManager deviceCardManager, DeviceCard deviceCardDO) {
        deviceCardManager.onEarStatusChanged(deviceCardDO);
    }

    /**
     * Fetches by colour id, address and product id. On success the consumer receives this manager
     * and the card that was asked about; failures go to the error function. Nothing waits on the
     * returned future.
     */
    private void requestBoxImage(DeviceCard deviceCardDO) {
        if (deviceCardDO == null) {
            return;
        }
        String address = deviceCardDO.getAddress();
        String productId = deviceCardDO.getProductId();
        DeviceResourceLoader.requestBoxImageUri(deviceCardDO.getColorId(), address, productId).thenAccept(new IndexedConsumer(8, this, deviceCardDO)).exceptionally(new ErrorFunction(12));
    }

    /**
     * Mirror of requestBoxImage for the capsule video, with its own consumer and failure function.
     */
    private void requestCapsuleVideo(DeviceCard deviceCardDO) {
        if (deviceCardDO == null) {
            return;
        }
        String address = deviceCardDO.getAddress();
        String productId = deviceCardDO.getProductId();
        DeviceResourceLoader.requestCapsuleVideoUri(deviceCardDO.getColorId(), address, productId).thenAccept(new CallbackConsumer(3, this, deviceCardDO)).exceptionally(new FailureFunction(17));
    }

    public void release() {
    }
}

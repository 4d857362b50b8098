/*
 * Performs one-time startup of the triangle feature: it initialises MyDevicesSdk, forces creation
 * of the state, sync and event manager singletons, both triangle repositories and the screen state
 * manager, then observes screen-state changes. The static flag makes a later init call return at
 * once, whatever context it passes.
 */
package com.oplus.melody.triangle.manager;

import observers.ScreenStateObserver;

import android.content.Context;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.triangle.repository.TriangleHeadsetRepository;
import com.oplus.melody.triangle.repository.TriangleMyDeviceRepository;
import com.oplus.mydevices.sdk.MyDevicesSdk;

import screen.ScreenStateManager;

import support.LiveDataUtils;

import triangleevent.TriangleEventManager;

import trianglestate.TriangleStateManager;

import trianglesync.TriangleSyncManager;

public class TriangleManager {
    private static final String TAG = "TriangleManager";
    /**
     * Set before the startup work, so a call made after it is set returns without doing anything.
     */
    private static volatile boolean sHasInited;

    public static final class TriangleManagerHolder {
        public static final TriangleManager INSTANCE = new TriangleManager();
    }

    private TriangleManager() {
    }

    public static TriangleManager getInstance() {
        return TriangleManagerHolder.INSTANCE;
    }

    public void init(Context context) {
        if (sHasInited) {
            return;
        }
        sHasInited = true;
        LogUtil.debug(TAG, "init");
        // The SDK is initialised before any of the singletons below are created.
        MyDevicesSdk.init(context);
        // Touch the singletons so they get created.
        TriangleStateManager stateManager = TriangleStateManager.Holder.INSTANCE;
        TriangleSyncManager syncManager = TriangleSyncManager.Holder.INSTANCE;
        TriangleEventManager eventManager = TriangleEventManager.Holder.INSTANCE;
        TriangleHeadsetRepository.getInstance();
        TriangleMyDeviceRepository.getInstance();
        Object screenStateLock = ScreenStateManager.LOCK;
        ScreenStateManager.Holder.getInstance();
        LogUtil.debug("ScreenStateManager", "init");
        // ScreenStateObserver(2) watches the screen-state LiveData of the same instance fetched
        // just above, with no lifecycle owner.
        LiveDataUtils.observeForeverChanges(ScreenStateManager.Holder.getInstance().getScreenState(), new ScreenStateObserver(2));
    }
}

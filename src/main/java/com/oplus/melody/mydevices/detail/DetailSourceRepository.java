/*
 * Builds a device-resource request for one product and color, clears any cached response for it,
 * and runs it on the common fork-join pool. The caller gets a pending future at once, and the
 * DetailSourceTask receives it together with the request.
 */
package com.oplus.melody.mydevices.detail;

import platform.MelodyExecutors;


import com.google.android.play.core.appupdate.c_2;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.CacheKeyUtils;
import com.oplus.melody.common.util.ByteUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.SourceInfo;
import com.oplus.mydevices.sdk.devResource.bean.request.Aids;
import com.oplus.mydevices.sdk.devResource.bean.request.Condition;
import com.oplus.mydevices.sdk.devResource.bean.request.OafAgs;
import com.oplus.mydevices.sdk.devResource.core.OkHttpFinal;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;

import task.DetailSourceTask;

import config.ApplicationHelper;

/**
 * A single instance is reached through getInstance.
 */
public final class DetailSourceRepository {
    private static final String TAG = "DetailSourceRepository";

    public static DetailSourceRepository getInstance() {
        return SingletonHolder.instance;
    }

    public CompletableFuture<SourceInfo> requestDetailSourceInfo(String productId, int colorId) {
        CompletableFuture<SourceInfo> completableFuture = new CompletableFuture<>();
        ArrayList<Aids> aidsList = new ArrayList<>();
        Condition condition = new Condition(AppContextHolder.application.getPackageName(), DeviceFeatureUtils.getAppVersion());
        // The aid joins the two values with "&": productId "P1" and colorId 3 give "P1&3". This
        // aid is also what the cache key is derived from below.
        String aid = productId + "&" + colorId;
        aidsList.add(new Aids(aid, 0));
        OafAgs ags;
        // Outside release mode the request carries a fixed "ear_3d_model_test" label; in release
        // mode it carries a hash of the device id.
        if (!ApplicationHelper.getInstance().isReleaseMode()) {
            ags = new OafAgs(aidsList, condition, 1, c_2.v("ear_3d_model_test"), 1);
        } else {
            String hashId = ByteUtils.hash(MelodyExecutors.getDeviceId());
            LogUtil.debug(TAG, "createCommonBody, hashId: " + hashId);
            ags = new OafAgs(aidsList, condition, 1, c_2.v(hashId), 1);
        }
        if (LogUtil.isDebuggable()) {
            LogUtil.debug(TAG, new StringBuilder("createCommonBody productId: ").append(productId).append(", colorId: ").append(colorId).append(", ags: ")
                    .append(ags).toString());
        }
        String cacheKey = CacheKeyUtils.getCacheKey(ags.getAids());
        // Drop any cached response so the request always hits the server
        OkHttpFinal.Companion.getSInstance().removeCache(cacheKey);
        LogUtil.debug(TAG, "requestDetailSourceInfo productId: " + productId + ", colorId: " + colorId + ", cacheKey: " + cacheKey);
        // The future is returned before the task has run, so callers must wait on it or chain onto
        // it rather than expect a value.
        ForkJoinPool.commonPool().execute(new DetailSourceTask(this, ags, productId, colorId, completableFuture));
        return completableFuture;
    }

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization makes that creation happen once even when several threads call at the same
     * time.
     */
    public static final class SingletonHolder {
        public static final DetailSourceRepository instance = new DetailSourceRepository();
    }
}

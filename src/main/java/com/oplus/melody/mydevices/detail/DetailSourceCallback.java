/*
 * Receives the result of one device-resource request and settles the future it was built with. An
 * error completes the future exceptionally; a success turns the first entry of the response list
 * into a SourceInfo with the biz version, manual and auto URLs, 3D model and 2D picture path, MD5
 * and size, and version code. A response without data or with an empty list completes the future
 * exceptionally instead. productId and colorId serve only for logging.
 */
package com.oplus.melody.mydevices.detail;

import com.oplus.melody.common.util.CollectionUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.SourceInfo;
import com.oplus.mydevices.sdk.devResource.bean.response.Data;
import com.oplus.mydevices.sdk.devResource.bean.response.DeviceResource;
import com.oplus.mydevices.sdk.devResource.bean.response.FileHost;
import com.oplus.mydevices.sdk.devResource.bean.response.Resource;
import com.oplus.mydevices.sdk.devResource.bean.response.ResourceDataList;
import com.oplus.mydevices.sdk.devResource.callback.RequestCallback;

import java.util.concurrent.CompletableFuture;

import core.RequestException;

public final class DetailSourceCallback implements RequestCallback {
    private static final String TAG = "DetailSourceRepository";
    public final int colorId;
    public final CompletableFuture<SourceInfo> future;
    public final String productId;
    public final DetailSourceRepository repository;

    public DetailSourceCallback(DetailSourceRepository detailSourceRepository, String productId, int colorId, CompletableFuture<SourceInfo> completableFuture) {
        this.repository = detailSourceRepository;
        this.productId = productId;
        this.colorId = colorId;
        this.future = completableFuture;
    }

    @Override
    public void onError(String message) {
        // The message is masked in the log but goes unmasked into the exception message, with
        // error code 0.
        LogUtil.error(TAG, "onError productId: " + this.productId + ", colorId: " + this.colorId + ", s: " + LogUtil.mask(message));
        this.future.completeExceptionally(RequestException.create(0, "Failed to request " + message));
    }

    @Override
    public void onSuccess(DeviceResource deviceResource) {
        // The full response data is logged only in debuggable builds, at verbose level.
        if (LogUtil.isDebuggable()) {
            LogUtil.verbose(TAG, "onSuccess productId: " + this.productId + ", colorId: " + this.colorId + ", traceId: " + deviceResource.getTraceId() + ", data: " + deviceResource.getData(), null);
        }
        Data data = deviceResource.getData();
        SourceInfo sourceInfo = null;
        if (data != null && !CollectionUtils.isEmpty(data.getList())) {
            // Only the first list entry is used; any further entries are ignored.
            ResourceDataList resourceDataList = data.getList().get(0);
            sourceInfo = new SourceInfo();
            sourceInfo.setBizVersion(data.getBizVersion());
            FileHost fileHost = data.getFileHost();
            // A missing file host, 3D resource or 2D resource leaves the matching SourceInfo
            // fields unset rather than failing the request.
            if (fileHost != null) {
                sourceInfo.setAutoUrl(fileHost.getAuto());
                sourceInfo.setManualUrl(fileHost.getManual());
            }
            Resource resource3D = resourceDataList.getResource3D();
            if (resource3D != null) {
                sourceInfo.setModelUrl(resource3D.getPath());
                sourceInfo.setModelMd5(resource3D.getMd5());
                sourceInfo.setModelSize(resource3D.getSize());
            }
            Resource resource2D = resourceDataList.getResource2D();
            if (resource2D != null) {
                sourceInfo.setPicUrl(resource2D.getPath());
                sourceInfo.setPicMd5(resource2D.getMd5());
                sourceInfo.setPicSize(resource2D.getSize());
            }
            sourceInfo.setVersionCode(resourceDataList.getVerCode());
        } else {
            LogUtil.error(TAG, "parseData failed, dataList is empty");
        }
        // sourceInfo is null only when the data or list check above failed, so each success
        // callback ends in exactly one completion, normal or exceptional.
        if (sourceInfo != null) {
            this.future.complete(sourceInfo);
        } else {
            this.future.completeExceptionally(RequestException.create(0, "failed to parse data"));
        }
    }
}

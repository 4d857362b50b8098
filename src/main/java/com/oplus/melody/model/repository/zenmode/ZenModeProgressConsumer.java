/*
 * Implements three Consumer behaviours picked by kind, with owner, name and colorId reused
 * differently per kind. Kind 0, from the SoundDownloadOwner constructor, reports download progress
 * to the ZenModeListener passed to accept, carrying the percent in colorId. Kind 1 reads a product
 * card config from an unpacked directory and posts it to a ZaldaRioViewModel. Other kinds merge
 * device box-image URLs from a picture list into the observable map of a DeviceKeyUtil.
 */
package com.oplus.melody.model.repository.zenmode;

import com.oplus.melody.common.util.CollectionUtils;
import app.cardconfig.ProductCardConfig;
import app.melody.ZipConfigUtils;
import app.service.speech.ObservableValue;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.data.DevicePictureInfoDO;
import com.oplus.melody.ui.component.control.ZaldaRioViewModel;

import picture.DeviceKeyUtil;

import android.text.TextUtils;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class ZenModeProgressConsumer implements Consumer {
    public final int colorId;
    public final int kind;
    public final String name;
    public final Object owner;

    public ZenModeProgressConsumer(ZenModeRepositoryServerImpl.SoundDownloadOwner soundDownloadOwner, int colorId, String name) {
        this.kind = 0;
        this.owner = soundDownloadOwner;
        this.colorId = colorId;
        this.name = name;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ZenModeListener zenModeListener = (ZenModeListener) obj;
                ZenModeRepositoryServerImpl.SoundDownloadOwner soundDownloadOwner = (ZenModeRepositoryServerImpl.SoundDownloadOwner) this.owner;
                // Dereferencing the owner makes a null owner fail before the listener is called.
                // The repository's listener map is read only for the log line.
                soundDownloadOwner.getClass();
                int percent = this.colorId;
                LogUtil.debug("ZenModeRepository", "onPercent percent = " + percent + ", mSoundDownloadListenerMap = " + soundDownloadOwner.repository.soundDownloadListenerMap);
                zenModeListener.onStatus(percent, this.name);
                return;
            case 1:
                File file = (File) obj;
                ZaldaRioViewModel zaldaRioViewModel = (ZaldaRioViewModel) this.owner;
                zaldaRioViewModel.getClass();
                // The parsed config is posted as is; no check is made on it before postValue.
                ProductCardConfig productCardConfig = ZipConfigUtils.parseConfig(file, ProductCardConfig.class);
                if (LogUtil.isDebug()) {
                    LogUtil.debug("ZaldaRioViewModel", "requestControlSource.updateValue " + this.name + " colorId=" + this.colorId);
                }
                zaldaRioViewModel.deviceStateLiveData.postValue(productCardConfig);
                return;
            default:
                List list = (List) obj;
                ObservableValue<Map<String, String>> observableValue = ((DeviceKeyUtil) this.owner).imageUrls;
                // Changes are collected in the map returned by toMutableMap and published through
                // updateValue only at the end.
                Map imageMap = CollectionUtils.toMutableMap(observableValue.getValue());
                boolean changed = false;
                // A null list is treated as empty, which leaves nothing to publish.
                for (Iterator iterator = (list == null ? Collections.EMPTY_LIST : list).iterator(); iterator.hasNext();) {
                    DevicePictureInfoDO devicePictureInfoDO = (DevicePictureInfoDO) iterator.next();
                    if (devicePictureInfoDO != null && !TextUtils.isEmpty(devicePictureInfoDO.getBoxImage())) {
                        String name = this.name;
                        // Every qualifying entry writes under the same key built from colorId and
                        // name, so the last one wins. With entries whose box images are "a" and
                        // then "b", the map ends with "b" for that key.
                        imageMap.put(DeviceKeyUtil.buildKey(this.colorId, name), devicePictureInfoDO.getBoxImage());
                        changed = true;
                    }
                }
                if (changed) {
                    // Nothing is published when no entry had a non-null picture with a non-empty
                    // box image.
                    observableValue.updateValue(imageMap);
                }
                return;
        }
    }

    /**
     * Used for kind 1 and the default branch, where owner must be an ZaldaRioViewModel or a
     * DeviceKeyUtil.
     */
    public ZenModeProgressConsumer(String name, int colorId, int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.name = name;
        this.colorId = colorId;
    }
}

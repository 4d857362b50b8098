package com.oplus.melody.ui.component.detail.sound.main;

import androidx.lifecycle.ViewModel;

import app.sound.main.SoundCategory;
import app.sound.main.SoundListItem;

import com.oplus.melody.common.util.ByteUtils;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.zenmode.ZenModeInfo;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * The sound page's device (macAddress, productId, colorId from the page's arguments), its zen mode
 * resource (mZenModeInfo, the "resZipConfig" argument that SoundMainActivity loaded) and the
 * loading of its sounds.
 */
public class SoundMainViewModel extends ViewModel {
    public String macAddress;
    public String productId;
    public String colorId;
    public ZenModeInfo mZenModeInfo;

    /**
     * The product's sounds (ZenModeRepository.fetchScenes) as the page's categories, in server
     * order. The server hands one flat list, so it is one category, keyed by the product id; an
     * item counts as downloaded when its sound file is on disk.
     */
    public CompletableFuture<LinkedHashMap<String, SoundCategory>> getSoundInfoMap() {
        return ZenModeRepository.getInstance().fetchScenes(ByteUtils.parseInt(-1, colorId), productId).thenApply(list -> {
            List<SoundListItem> items = new ArrayList<>();
            if (list != null) {
                for (ZenModeInfoDO info : list) {
                    items.add(new SoundListItem(info, false, false, ZenModeRepository.getSoundFile(info).exists(), -1));
                }
            }
            LinkedHashMap<String, SoundCategory> map = new LinkedHashMap<>();
            map.put(String.valueOf(productId), new SoundCategory(0, null, items));
            return map;
        });
    }
}

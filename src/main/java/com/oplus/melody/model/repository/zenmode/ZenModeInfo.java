package com.oplus.melody.model.repository.zenmode;

import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.zipdata.MelodyResourceDO;

import app.cardconfig.ProductCardConfig;
import app.cardconfig.ResourcePathConfig;

/**
 * The zen mode resources of a product: the config of its resource package (root path, guide
 * video), with the default scene and the control animations that the repository adds.
 */
public class ZenModeInfo extends ResourcePathConfig {
    private MelodyResourceDO mGuideVideo;
    private ZenModeInfoDO mDefaultSceneV2;
    private ProductCardConfig mControlSourceV2;

    /** The guide video, a file under the root path. */
    public MelodyResourceDO getGuideVideo() {
        return mGuideVideo;
    }

    public ZenModeInfoDO getDefaultSceneV2() {
        return mDefaultSceneV2;
    }

    public void setDefaultSceneV2(ZenModeInfoDO defaultScene) {
        this.mDefaultSceneV2 = defaultScene;
    }

    public ProductCardConfig getControlSourceV2() {
        return mControlSourceV2;
    }

    public void setControlSourceV2(ProductCardConfig controlSource) {
        this.mControlSourceV2 = controlSource;
    }
}

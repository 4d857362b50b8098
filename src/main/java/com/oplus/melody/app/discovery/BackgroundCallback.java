package com.oplus.melody.app.discovery;

import app.cardconfig.ConnectionStateConfig;
import app.cardconfig.ResourcePathConfig;

import com.google.gson.annotations.SerializedName;
import com.oplus.melody.model.zipdata.MelodyResourceDO;

/**
 * The config.json of a discovery pop-up resource (ZipConfigUtils.parseConfig sets its root path):
 * the background video of the pop-up and the look of its states (pairing, connected...).
 */
public class BackgroundCallback extends ResourcePathConfig {
    @SerializedName("videoRes")
    private MelodyResourceDO mVideoRes;

    @SerializedName("discoveryStates")
    private ConnectionStateConfig mDiscoveryStates;

    public MelodyResourceDO getVideoRes() {
        return this.mVideoRes;
    }

    public void setVideoRes(MelodyResourceDO videoRes) {
        this.mVideoRes = videoRes;
    }

    public ConnectionStateConfig getDiscoveryStates() {
        return this.mDiscoveryStates;
    }

    public void setDiscoveryStates(ConnectionStateConfig discoveryStates) {
        this.mDiscoveryStates = discoveryStates;
    }
}

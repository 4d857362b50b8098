package app.wellevel;

import app.cardconfig.ResourcePathConfig;

import com.google.gson.annotations.SerializedName;

/**
 * The config of the wear and key guide resource zip (ZipConfigUtils.parseConfig fills it and sets
 * the root path): the long press guide page, whose image the long press volume page shows.
 */
public class WelleVelConfig extends ResourcePathConfig {
    @SerializedName("longPressGuide")
    private GuideSummary longPressGuide;

    public GuideSummary getLongPressGuide() {
        return longPressGuide;
    }

    public void setLongPressGuide(GuideSummary longPressGuide) {
        this.longPressGuide = longPressGuide;
    }
}

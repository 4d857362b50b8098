package app.wellevel;

import app.cardconfig.ResourcePathConfig;

import com.google.gson.annotations.SerializedName;

/** The config.json of a guide zip (ZipConfigUtils.parseConfig sets its root path): the wear guide. */
public class GuideConfig extends ResourcePathConfig {
    @SerializedName("wearGuide")
    private GuideSummary wearGuide;

    public GuideSummary getWearGuide() {
        return wearGuide;
    }

    public void setWearGuide(GuideSummary wearGuide) {
        this.wearGuide = wearGuide;
    }
}

/*
 * Adds the controlPages JSON array, parsed by Gson into GuideStep objects, to the resource path
 * settings this page config inherits.
 */
package app.wellevel;

import app.cardconfig.ResourcePathConfig;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class GuidePageData extends ResourcePathConfig {

    @SerializedName("controlPages")
    private List<GuideStep> mControlPages;

    public List<GuideStep> getControlPages() {
        return mControlPages;
    }

    public void setControlPages(List<GuideStep> controlPages) {
        mControlPages = controlPages;
    }
}

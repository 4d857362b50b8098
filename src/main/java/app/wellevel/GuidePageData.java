package app.wellevel;

import app.cardconfig.ResourcePathConfig;

import java.util.List;

/**
 * Resource path config that also carries the guide step list, which stays null until set.
 */
public final class GuidePageData extends ResourcePathConfig {

    private List<GuideStep> mControlPages;

    public List<GuideStep> getControlPages() {
        return mControlPages;
    }

    public void setControlPages(List<GuideStep> controlPages) {
        mControlPages = controlPages;
    }
}

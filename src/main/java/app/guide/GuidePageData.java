/*
 * The ordered guide pages, with an inherited root path that GuidePageAdapter resolves page
 * animations against.
 */
package app.guide;

import app.cardconfig.ResourcePathConfig;

import java.util.List;

public final class GuidePageData extends ResourcePathConfig {

    private List<GuidePage> mPages;

    public List<GuidePage> getPages() {
        return mPages;
    }

    public void setPages(List<GuidePage> pages) {
        mPages = pages;
    }
}

/*
 * One page of the guide: an animation config, a title, intro text and a flat list of links.
 * GuidePageAdapter reads the links in pairs of display text and target, and they fill the intro's
 * format placeholders in order.
 */
package app.guide;

import app.cardconfig.AnimationSegmentConfig;

import com.oplus.melody.common.data.ObjectCopier;

import java.util.List;

public final class GuidePage extends ObjectCopier {

    private AnimationSegmentConfig mAnimation;
    private String mIntro;
    /**
     * Even indices hold link text and odd indices hold targets.
     */
    private List<String> mLinks;
    private String mTitle;

    public AnimationSegmentConfig getAnimation() {
        return mAnimation;
    }

    public String getIntro() {
        return mIntro;
    }

    public List<String> getLinks() {
        return mLinks;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setAnimation(AnimationSegmentConfig animation) {
        mAnimation = animation;
    }

    public void setIntro(String intro) {
        mIntro = intro;
    }

    public void setLinks(List<String> links) {
        mLinks = links;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}

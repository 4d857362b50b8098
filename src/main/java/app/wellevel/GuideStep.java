package app.wellevel;

import app.cardconfig.AnimationSegmentConfig;

import com.oplus.melody.common.data.ObjectCopier;

/**
 * 引导页面单元.
 */
public final class GuideStep extends ObjectCopier {

    private String mAction;

    private AnimationSegmentConfig mAnimation;

    /**
     * Defaults to 1 in the constructor, unlike the other int field, which starts at 0.
     */
    private int mButton;

    private String mEarType;

    private String mFunction;

    private String mGuideHint;

    /**
     * Starts at 0 until set.
     */
    private int mGuideStepCode;

    private String mIntro;

    private String mTitle;

    /**
     * The only defaults are button 1 and an empty hint. Every other field starts as null or 0.
     */
    public GuideStep() {
        mButton = 1;
        mGuideHint = "";
    }

    public String getAction() {
        return mAction;
    }

    public AnimationSegmentConfig getAnimation() {
        return mAnimation;
    }

    public int getButton() {
        return mButton;
    }

    public String getEarType() {
        return mEarType;
    }

    public String getFunction() {
        return mFunction;
    }

    public String getGuideHint() {
        return mGuideHint;
    }

    public int getGuideStepCode() {
        return mGuideStepCode;
    }

    public String getIntro() {
        return mIntro;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setAnimation(AnimationSegmentConfig animation) {
        mAnimation = animation;
    }

    public void setButton(int button) {
        mButton = button;
    }

    public void setEarType(String earType) {
        mEarType = earType;
    }

    public void setFunction(String function) {
        mFunction = function;
    }

    /**
     * Accepts null, which replaces the empty-string default.
     */
    public void setGuideHint(String guideHint) {
        mGuideHint = guideHint;
    }

    public void setGuideStepCode(int guideStepCode) {
        mGuideStepCode = guideStepCode;
    }

    public void setIntro(String intro) {
        mIntro = intro;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}

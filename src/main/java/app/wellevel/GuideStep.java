/*
 * Describes one guide page as parsed by Gson, with each field bound to the JSON key in its
 * SerializedName and exposed through a plain getter and setter.
 */
package app.wellevel;

import com.google.gson.annotations.SerializedName;

import app.cardconfig.AnimationSegmentConfig;

import com.oplus.melody.common.data.ObjectCopier;

/**
 * 引导页面单元.
 */
public final class GuideStep extends ObjectCopier {

    @SerializedName("action")
    private String mAction;

    @SerializedName("animation")
    private AnimationSegmentConfig mAnimation;

    /**
     * Defaults to 1 from the constructor. Gson builds the object through the no-arg constructor,
     * so the default stays when the key is absent.
     */
    @SerializedName("button")
    private int mButton;

    @SerializedName("earType")
    private String mEarType;

    @SerializedName("function")
    private String mFunction;

    /**
     * Starts as an empty string, so a page whose JSON omits guideHint yields "" instead of null.
     */
    @SerializedName("guideHint")
    private String mGuideHint;

    /**
     * Has no constructor default, so it is 0 when the JSON omits it.
     */
    @SerializedName("guideStepCode")
    private int mGuideStepCode;

    @SerializedName("intro")
    private String mIntro;

    @SerializedName("title")
    private String mTitle;

    /**
     * These two defaults apply both to steps built by hand and to steps parsed by Gson.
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

/*
 * Describes how one card page is shown. It holds background, box, buds, title, battery and button
 * resources, dress images in front and behind, a foreground animation, a mask colour, and
 * per-element delays for fading in, showing resources and closing. Because it extends
 * AnimationSegmentConfig, each page also carries the segment timings and the image, video and
 * Lottie resources defined there. Each field has one getter and one setter. No method reads
 * another field or validates a value, so keeping the flags and resources consistent is up to the
 * code that reads the page.
 */
package app.cardconfig;

import com.oplus.melody.model.zipdata.MelodyResourceDO;

public final class CardPageConfig extends AnimationSegmentConfig {
    /**
     * A plain int code with no constants defined here; it stays 0 until set.
     */
    private int mAnimation;
    /**
     * Read through isAutoCrop rather than a get-prefixed getter, unlike the other flags.
     */
    private boolean mAutoCrop;
    private MelodyResourceDO mBackgroundDressImageRes;
    private MelodyResourceDO mBatteriesRes;
    /**
     * The four fade-in delays, the resource show delay and the close delay are all primitive longs
     * that default to 0, so an unset delay cannot be told apart from an explicit 0; this class
     * fixes no unit.
     */
    private long mBatteryFadeInDelay;
    /**
     * An int style code with no range check; it defaults to 0.
     */
    private int mBatteryGroupStyle;
    private MelodyResourceDO mBgImageRes;
    private MelodyResourceDO mBgVideoRes;
    /**
     * Separate from ProductCardConfig's box image of the same name; the two classes share no
     * state.
     */
    private MelodyResourceDO mBoxImageRes;
    private long mBtnFadeInDelay;
    private MelodyResourceDO mBtnPrimaryRes;
    private MelodyResourceDO mBtnSecondaryRes;
    private MelodyResourceDO mBudsImageRes;
    private long mCloseDelay;
    private MelodyResourceDO mFgAnimRes;
    private MelodyResourceDO mForegroundDressImageRes;
    private long mInfoFadeInDelay;
    /**
     * Kept as a raw string; nothing here parses or checks the colour format.
     */
    private String mMaskColor;
    private String mResInAnim;
    private long mResShowDelay;
    /**
     * Unlike the three show flags below, this one is a nullable Boolean, so it has three states
     * and getShowImageRes may return null; unboxing it directly throws NullPointerException when
     * it is unset.
     */
    private Boolean mShowImageRes;
    /**
     * These three flags start true, so a freshly built page shows the earphone image, battery and
     * title until a setter turns one off; every other flag and number in this class starts false
     * or 0.
     */
    private boolean mShowEarphoneImageRes = true;
    private boolean mShowBatteryRes = true;
    private boolean mShowTitleRes = true;
    /**
     * Marked deprecated; the title resource is held separately in mTitleRes, and nothing here
     * links the two fields.
     */
    @Deprecated
    private String mTitle;
    private long mTitleFadeInDelay;
    private MelodyResourceDO mTitleRes;

    public int getAnimation() {
        return this.mAnimation;
    }

    public MelodyResourceDO getBackgroundDressImageRes() {
        return this.mBackgroundDressImageRes;
    }

    public MelodyResourceDO getBatteriesRes() {
        return this.mBatteriesRes;
    }

    public long getBatteryFadeInDelay() {
        return this.mBatteryFadeInDelay;
    }

    public int getBatteryGroupStyle() {
        return this.mBatteryGroupStyle;
    }

    public MelodyResourceDO getBgImageRes() {
        return this.mBgImageRes;
    }

    public MelodyResourceDO getBgVideoRes() {
        return this.mBgVideoRes;
    }

    public MelodyResourceDO getBoxImageRes() {
        return this.mBoxImageRes;
    }

    public long getBtnFadeInDelay() {
        return this.mBtnFadeInDelay;
    }

    public MelodyResourceDO getBtnPrimaryRes() {
        return this.mBtnPrimaryRes;
    }

    public MelodyResourceDO getBtnSecondaryRes() {
        return this.mBtnSecondaryRes;
    }

    public MelodyResourceDO getBudsImageRes() {
        return this.mBudsImageRes;
    }

    public long getCloseDelay() {
        return this.mCloseDelay;
    }

    public MelodyResourceDO getFgAnimRes() {
        return this.mFgAnimRes;
    }

    public MelodyResourceDO getForegroundDressImageRes() {
        return this.mForegroundDressImageRes;
    }

    public long getInfoFadeInDelay() {
        return this.mInfoFadeInDelay;
    }

    public String getMaskColor() {
        return this.mMaskColor;
    }

    public String getResInAnim() {
        return this.mResInAnim;
    }

    public long getResShowDelay() {
        return this.mResShowDelay;
    }

    public boolean getShowBatteryRes() {
        return this.mShowBatteryRes;
    }

    public boolean getShowEarphoneImageRes() {
        return this.mShowEarphoneImageRes;
    }

    /**
     * Returns the boxed value unchanged, including null when it was never set.
     */
    public Boolean getShowImageRes() {
        return this.mShowImageRes;
    }

    public boolean getShowTitleRes() {
        return this.mShowTitleRes;
    }

    @Deprecated
    public String getTitle() {
        return this.mTitle;
    }

    public long getTitleFadeInDelay() {
        return this.mTitleFadeInDelay;
    }

    public MelodyResourceDO getTitleRes() {
        return this.mTitleRes;
    }

    public boolean isAutoCrop() {
        return this.mAutoCrop;
    }

    public void setAnimation(int animation) {
        this.mAnimation = animation;
    }

    public void setAutoCrop(boolean autoCrop) {
        this.mAutoCrop = autoCrop;
    }

    public void setBackgroundDressImageRes(MelodyResourceDO backgroundDressImageRes) {
        this.mBackgroundDressImageRes = backgroundDressImageRes;
    }

    public void setBatteriesRes(MelodyResourceDO batteriesRes) {
        this.mBatteriesRes = batteriesRes;
    }

    public void setBatteryFadeInDelay(long batteryFadeInDelay) {
        this.mBatteryFadeInDelay = batteryFadeInDelay;
    }

    public void setBatteryGroupStyle(int batteryGroupStyle) {
        this.mBatteryGroupStyle = batteryGroupStyle;
    }

    public void setBgImageRes(MelodyResourceDO bgImageRes) {
        this.mBgImageRes = bgImageRes;
    }

    public void setBgVideoRes(MelodyResourceDO bgVideoRes) {
        this.mBgVideoRes = bgVideoRes;
    }

    public void setBoxImageRes(MelodyResourceDO boxImageRes) {
        this.mBoxImageRes = boxImageRes;
    }

    public void setBtnFadeInDelay(long btnFadeInDelay) {
        this.mBtnFadeInDelay = btnFadeInDelay;
    }

    public void setBtnPrimaryRes(MelodyResourceDO btnPrimaryRes) {
        this.mBtnPrimaryRes = btnPrimaryRes;
    }

    public void setBtnSecondaryRes(MelodyResourceDO btnSecondaryRes) {
        this.mBtnSecondaryRes = btnSecondaryRes;
    }

    public void setBudsImageRes(MelodyResourceDO budsImageRes) {
        this.mBudsImageRes = budsImageRes;
    }

    public void setCloseDelay(long closeDelay) {
        this.mCloseDelay = closeDelay;
    }

    public void setFgAnimRes(MelodyResourceDO fgAnimRes) {
        this.mFgAnimRes = fgAnimRes;
    }

    public void setForegroundDressImageRes(MelodyResourceDO foregroundDressImageRes) {
        this.mForegroundDressImageRes = foregroundDressImageRes;
    }

    public void setInfoFadeInDelay(long infoFadeInDelay) {
        this.mInfoFadeInDelay = infoFadeInDelay;
    }

    public void setMaskColor(String maskColor) {
        this.mMaskColor = maskColor;
    }

    public void setResInAnim(String resInAnim) {
        this.mResInAnim = resInAnim;
    }

    public void setResShowDelay(long resShowDelay) {
        this.mResShowDelay = resShowDelay;
    }

    public void setShowBatteryRes(boolean showBatteryRes) {
        this.mShowBatteryRes = showBatteryRes;
    }

    public void setShowEarphoneImageRes(boolean showEarphoneImageRes) {
        this.mShowEarphoneImageRes = showEarphoneImageRes;
    }

    /**
     * Accepts null, which puts the flag back to its unset state.
     */
    public void setShowImageRes(Boolean showImageRes) {
        this.mShowImageRes = showImageRes;
    }

    public void setShowTitleRes(boolean showTitleRes) {
        this.mShowTitleRes = showTitleRes;
    }

    @Deprecated
    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setTitleFadeInDelay(long titleFadeInDelay) {
        this.mTitleFadeInDelay = titleFadeInDelay;
    }

    public void setTitleRes(MelodyResourceDO titleRes) {
        this.mTitleRes = titleRes;
    }
}

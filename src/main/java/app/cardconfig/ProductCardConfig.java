/*
 * Gathers the resources for one product: box, capsule, detail, left and right images, a capsule
 * video, a hearing-enhancement image and animation, three Lottie lists and the per-state discovery
 * pages. Because it extends ResourcePathConfig, it also carries a root path and a strings file.
 * Each field is tagged with a NameAlias string, and the accessors read and write the fields
 * directly with no checks or copies.
 */
package app.cardconfig;

import annotation.NameAlias;
import com.oplus.melody.model.zipdata.MelodyResourceDO;

import java.util.List;

public class ProductCardConfig extends ResourcePathConfig {
    /**
     * Alias strings are independent of field and accessor names, so renaming a field or accessor
     * leaves its alias unchanged. For the lists, the alias ends in "List" while the field and
     * accessors do not, as with lottieResList and mLottieRes.
     */
    @NameAlias("boxImageRes")
    private MelodyResourceDO mBoxImageRes;
    @NameAlias("capsuleImageRes")
    private MelodyResourceDO mCapsuleImageRes;
    @NameAlias("capsuleVideoRes")
    private MelodyResourceDO mCapsuleVideoRes;
    @NameAlias("detailImageRes")
    private MelodyResourceDO mDetailImageRes;
    /**
     * Nests a whole ConnectionStateConfig, so state pages are reached in two steps, for example
     * getDiscoveryStates().getPairingState(); either step may return null.
     */
    @NameAlias("discoveryStates")
    private ConnectionStateConfig mDiscoveryStates;
    @NameAlias("hearingEnhancementAnimRes")
    private MelodyResourceDO mHearingEnhancementAnimRes;
    @NameAlias("hearingEnhancementRes")
    private MelodyResourceDO mHearingEnhancementRes;
    @NameAlias("leftImageRes")
    private MelodyResourceDO mLeftImageRes;
    @NameAlias("leftLottieResList")
    private List<MelodyResourceDO> mLeftLottieRes;
    @NameAlias("lottieResList")
    private List<MelodyResourceDO> mLottieRes;
    @NameAlias("rightImageRes")
    private MelodyResourceDO mRightImageRes;
    @NameAlias("rightLottieResList")
    private List<MelodyResourceDO> mRightLottieRes;

    /**
     * Separate from CardPageConfig's box image of the same name; setting one does not change the
     * other.
     */
    public MelodyResourceDO getBoxImageRes() {
        return this.mBoxImageRes;
    }

    public MelodyResourceDO getCapsuleImageRes() {
        return this.mCapsuleImageRes;
    }

    public MelodyResourceDO getCapsuleVideoRes() {
        return this.mCapsuleVideoRes;
    }

    public MelodyResourceDO getDetailImageRes() {
        return this.mDetailImageRes;
    }

    public ConnectionStateConfig getDiscoveryStates() {
        return this.mDiscoveryStates;
    }

    public MelodyResourceDO getHearingEnhancementAnimRes() {
        return this.mHearingEnhancementAnimRes;
    }

    public MelodyResourceDO getHearingEnhancementRes() {
        return this.mHearingEnhancementRes;
    }

    public MelodyResourceDO getLeftImageRes() {
        return this.mLeftImageRes;
    }

    /**
     * Returns the stored list as it is, null or empty. This differs from
     * AnimationSegmentConfig.getLottieResList, which turns an empty list into null, so callers
     * here must check for both cases.
     */
    public List<MelodyResourceDO> getLeftLottieRes() {
        return this.mLeftLottieRes;
    }

    public List<MelodyResourceDO> getLottieRes() {
        return this.mLottieRes;
    }

    public MelodyResourceDO getRightImageRes() {
        return this.mRightImageRes;
    }

    public List<MelodyResourceDO> getRightLottieRes() {
        return this.mRightLottieRes;
    }

    public void setBoxImageRes(MelodyResourceDO melodyResourceDO) {
        this.mBoxImageRes = melodyResourceDO;
    }

    public void setCapsuleImageRes(MelodyResourceDO melodyResourceDO) {
        this.mCapsuleImageRes = melodyResourceDO;
    }

    public void setCapsuleVideoRes(MelodyResourceDO melodyResourceDO) {
        this.mCapsuleVideoRes = melodyResourceDO;
    }

    public void setDetailImageRes(MelodyResourceDO melodyResourceDO) {
        this.mDetailImageRes = melodyResourceDO;
    }

    public void setDiscoveryStates(ConnectionStateConfig connectionStateConfig) {
        this.mDiscoveryStates = connectionStateConfig;
    }

    public void setHearingEnhancementAnimRes(MelodyResourceDO melodyResourceDO) {
        this.mHearingEnhancementAnimRes = melodyResourceDO;
    }

    public void setHearingEnhancementRes(MelodyResourceDO melodyResourceDO) {
        this.mHearingEnhancementRes = melodyResourceDO;
    }

    public void setLeftImageRes(MelodyResourceDO melodyResourceDO) {
        this.mLeftImageRes = melodyResourceDO;
    }

    public void setLeftLottieRes(List<MelodyResourceDO> list) {
        this.mLeftLottieRes = list;
    }

    public void setLottieRes(List<MelodyResourceDO> list) {
        this.mLottieRes = list;
    }

    public void setRightImageRes(MelodyResourceDO melodyResourceDO) {
        this.mRightImageRes = melodyResourceDO;
    }

    public void setRightLottieRes(List<MelodyResourceDO> list) {
        this.mRightLottieRes = list;
    }
}

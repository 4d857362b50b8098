/*
 * Holds one animation segment's settings: integer timing values (start, end, continue, loop,
 * same-loop) and image, video and Lottie resources, each read and written through plain accessors.
 * Every field starts null, so callers must null-check the Integer timings before unboxing them.
 */
package app.cardconfig;

import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.model.zipdata.MelodyResourceDO;

import java.util.List;

public class AnimationSegmentConfig extends ObjectCopier {
    private Integer mContinueTime;
    private Integer mEndTime;
    private MelodyResourceDO mImageRes;
    private Integer mLoopTime;
    private List<MelodyResourceDO> mLottieResList;
    private Integer mSameLoopTime;
    private Integer mStartTime;
    private MelodyResourceDO mVideoRes;

    public Integer getContinueTime() {
        return this.mContinueTime;
    }

    public Integer getEndTime() {
        return this.mEndTime;
    }

    public MelodyResourceDO getImageRes() {
        return this.mImageRes;
    }

    public Integer getLoopTime() {
        return this.mLoopTime;
    }

    public List<MelodyResourceDO> getLottieResList() {
        // An empty list is reported as null, so callers need only one null check; for example,
        // after setLottieResList(new ArrayList<>()) this returns null. A non-empty list is the
        // stored reference itself, so changes made through it alter this config.
        List<MelodyResourceDO> list = this.mLottieResList;
        if (list == null || list.isEmpty()) {
            return null;
        }
        return this.mLottieResList;
    }

    public Integer getSameLoopTime() {
        return this.mSameLoopTime;
    }

    public Integer getStartTime() {
        return this.mStartTime;
    }

    public MelodyResourceDO getVideoRes() {
        return this.mVideoRes;
    }

    public void setContinueTime(Integer continueTime) {
        this.mContinueTime = continueTime;
    }

    public void setEndTime(Integer endTime) {
        this.mEndTime = endTime;
    }

    public void setImageRes(MelodyResourceDO melodyResourceDO) {
        this.mImageRes = melodyResourceDO;
    }

    public void setLoopTime(Integer loopTime) {
        this.mLoopTime = loopTime;
    }

    /**
     * Stores the list as given, whether empty or null, without copying it; emptiness is only
     * turned into null when the list is read.
     */
    public void setLottieResList(List<MelodyResourceDO> list) {
        this.mLottieResList = list;
    }

    public void setSameLoopTime(Integer sameLoopTime) {
        this.mSameLoopTime = sameLoopTime;
    }

    public void setStartTime(Integer startTime) {
        this.mStartTime = startTime;
    }

    public void setVideoRes(MelodyResourceDO melodyResourceDO) {
        this.mVideoRes = melodyResourceDO;
    }
}

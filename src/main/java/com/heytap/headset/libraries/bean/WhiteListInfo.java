/*
 * Models a parsed list of supported headset models with each model's feature flags and gesture
 * controls. WhiteListInfo holds a list of WhiteListBean entries. Each entry's FunctionBean carries
 * feature flags that count only when equal to SUPPORT_MASK, plus a list of ControlBean gestures
 * whose mSupport bitmask the isSupport* methods decode. Every nested type is Serializable and
 * implements SafeProGuard. The entry-level predicates return false rather than throwing when
 * mFunction is null.
 */
package com.heytap.headset.libraries.bean;

import base.util.common.CommonUtils;

import android.text.TextUtils;

import com.heytap.headset.libraries.net.bean.SafeProGuard;

import java.io.Serializable;
import java.util.List;

public class WhiteListInfo implements Serializable, SafeProGuard {

    /**
     * Codes matched against WhiteListBean.mType: isNeck accepts only N, while isTws accepts both
     * T1 and T2.
     */
    public static final String TYPE_NECK = "N";
    public static final String TYPE_TWS_MULTIFUNCTION = "T1";
    public static final String TYPE_TWS_NO_MULTIFUNCTION = "T2";

    /**
     * Matched exactly, and with case, against mBrand through TextUtils.equals.
     */
    public static final String BRAND_OPPO = "oppo";
    public static final String BRAND_ONE_PLUS = "OnePlus";

    /**
     * A FunctionBean flag is supported only when it equals exactly 1; a value such as 2 reads as
     * unsupported.
     */
    public static final int SUPPORT_MASK = 1;
    /**
     * The isSupport* checks apply the same literal 0xFFFF, so only bits 0 to 15 of mSupport can
     * count.
     */
    public static final int FUNCTION_MASK = 0xFFFF;
    /**
     * Values for ControlBean.mEar, each tested by one isEar* method.
     */
    public static final int EAR_LEFT = 0;
    public static final int EAR_RIGHT = 1;
    public static final int EAR_ALL = 2;
    /**
     * One bit each in ControlBean.mSupport, from bit 0 to bit 12; MUSIC is bit 1 and PLAY_PAUSE
     * bit 2. For example, mSupport 0x44 is PLAY_PAUSE (4) plus NEXT_SONG (64).
     */
    public static final int EAR_FUNCTION_BREENO = 1;
    public static final int EAR_FUNCTION_PLAY_PAUSE = 1 << 2;
    public static final int EAR_FUNCTION_MUSIC = 1 << 1;
    public static final int EAR_FUNCTION_VOLUME_UP = 1 << 3;
    public static final int EAR_FUNCTION_VOLUME_DOWN = 1 << 4;
    public static final int EAR_FUNCTION_LAST_SONG = 1 << 5;
    public static final int EAR_FUNCTION_NEXT_SONG = 1 << 6;
    public static final int EAR_FUNCTION_NOISE_SWITCH = 1 << 7;
    public static final int EAR_FUNCTION_PLAY_COLLECTION_MUSIC = 1 << 8;
    public static final int EAR_FUNCTION_NONE = 1 << 9;
    public static final int EAR_FUNCTION_ADJUST_VOLUME = 1<<10;
    public static final int EAR_FUNCTION_SWITCH_SONG = 1<<11;
    public static final int EAR_FUNCTION_SWITCH_CONNECT_DEVICE = 1<<12;

    /**
     * Values for ControlBean.mShowEar; only the distinct value has a predicate.
     */
    public static final int EAR_SHOW_DISTINCT = 0;
    public static final int EAR_SHOW_SAME = 1;

    /**
     * Values for ControlBean.mAction; only some have is* predicates below.
     */
    public static final int ACTION_CLICK = 1;
    public static final int ACTION_DOUBLE_CLICK = 2;
    public static final int ACTION_TRIPLE_CLICK = 3;
    public static final int ACTION_LONG_PRESS = 4;
    public static final int ACTION_TOUCH = 5;
    public static final int ACTION_SUPER_LONG_PRESS = 6;
    public static final int ACTION_TOUCH_UP = 7;
    public static final int ACTION_TOUCH_DOWN = 8;
    public static final int ACTION_FAST_TOUCH_UP = 9;
    public static final int ACTION_FAST_TOUCH_DOWN = 10;

    public String mMail;
    public int mVersionCode;
    public AdditionInfo mAdditionInfo;
    public List<WhiteListBean> mWhiteListBeanList;

    public static class AdditionInfo implements Serializable, SafeProGuard {

    }

    /**
     * One supported model: its identity strings, type code, brand, minimum versions and feature
     * block.
     */
    public static class WhiteListBean implements Serializable, SafeProGuard {

        public int mPodsVersion;
        public String mName;
        public String mId;
        public String mUuid;
        public String mType;
        public int mMinVersion;
        public int mMinRiss;
        public String mBrand;
        public FunctionBean mFunction;
        public HeadsetAddition mHeadsetAddition;

        public static class HeadsetAddition implements Serializable, SafeProGuard {

        }

        /**
         * TextUtils.equals accepts null, so a null mBrand gives false, not an exception.
         */
        public boolean isOnePlus() {
            return TextUtils.equals(BRAND_ONE_PLUS, mBrand);
        }

        public boolean isOppo() {
            return TextUtils.equals(BRAND_OPPO, mBrand);
        }

        public boolean isCompact() {
            // A missing FunctionBean counts as not supported.
            return mFunction != null && mFunction.mCompact == SUPPORT_MASK;
        }

        public boolean isNeck() {
            // Only the exact code N matches; null mType gives false.
            return TextUtils.equals(TYPE_NECK, mType);
        }

        public boolean isOta() {
            return mFunction != null && mFunction.mOta == SUPPORT_MASK;
        }

        public boolean isSound() {
            return mFunction != null && mFunction.mSound == SUPPORT_MASK;
        }

        public boolean hasControl() {
            // True only when mFunction exists and CommonUtils.isEmpty reports the control list as
            // not empty.
            return mFunction != null && !CommonUtils.isEmpty(mFunction.mControl);
        }

        public boolean isTws() {
            // Either TWS code qualifies, whether or not the model has multifunction controls.
            return TextUtils.equals(TYPE_TWS_MULTIFUNCTION, mType) || TextUtils.equals(TYPE_TWS_NO_MULTIFUNCTION, mType);
        }

        /**
         * Feature block of a model: integer flags compared with SUPPORT_MASK, plus the gesture
         * control list.
         */
        public static class FunctionBean implements Serializable, SafeProGuard {

            public int mCompact;
            public int mOta;
            public List<WhiteListBean.FunctionBean.ControlBean> mControl;
            public int mWearCheck;
            public int mSound;
            public FunctionAdditional mFunctionAdditional;

            /**
             * One gesture binding: mAction names the gesture, mEar the ear, and mSupport the
             * bitmask of functions it may trigger.
             */
            public static class ControlBean implements Serializable, SafeProGuard {

                public int mAction;
                public int mEar;
                public int mSupport;
                public int mShowEar;
                public int mCurrentSupport;
                public int mLeftCurrentSupport;
                public int mRightCurrentSupport;

                public boolean isLongPress() {
                    return mAction == ACTION_LONG_PRESS;
                }

                public boolean isTouch() {
                    return mAction == ACTION_TOUCH;
                }

                public boolean isDoubleClick() {
                    return mAction == ACTION_DOUBLE_CLICK;
                }

                public boolean isSuperLongPress() {
                    return mAction == ACTION_SUPER_LONG_PRESS;
                }

                public boolean isTripleClick() {
                    return mAction == ACTION_TRIPLE_CLICK;
                }

                public boolean isEarLeft() {
                    return mEar == EAR_LEFT;
                }

                public boolean isEarAll() {
                    return mEar == EAR_ALL;
                }

                public boolean isEarRight() {
                    return mEar == EAR_RIGHT;
                }

                public boolean isShowDistinct() {
                    // True for mShowEar 0; any other value, not just EAR_SHOW_SAME, gives false.
                    return mShowEar == EAR_SHOW_DISTINCT;
                }

                public boolean isSupportPlayPause() {
                    // The check masks to 16 bits and then to one flag. For example, mSupport
                    // 0x10004 becomes 0x0004, so play/pause is true and bit 16 is ignored.
                    return (mSupport & 0xFFFF & EAR_FUNCTION_PLAY_PAUSE) != 0;
                }

                public boolean isSupportBreeno() {
                    return (mSupport & 0xFFFF & EAR_FUNCTION_BREENO) != 0;
                }

                public boolean isSupportLastSong() {
                    return (mSupport & 0xFFFF & EAR_FUNCTION_LAST_SONG) != 0;
                }

                public boolean isSupportNextSong() {
                    return (mSupport & 0xFFFF & EAR_FUNCTION_NEXT_SONG) != 0;
                }

                public boolean isSupportNoiseSwitch() {
                    return (mSupport & 0xFFFF & EAR_FUNCTION_NOISE_SWITCH) != 0;
                }

                public boolean isSupportNone() {
                    // Bit 9 is a flag of its own: an mSupport of 0 gives false here, not true.
                    return (mSupport & 0xFFFF & EAR_FUNCTION_NONE) != 0;
                }

                public boolean isSupportAdjustVolume() {
                    return (mSupport & 0xFFFF & EAR_FUNCTION_ADJUST_VOLUME) != 0;
                }

                public boolean isSupportSwitchSong(){
                    return (mSupport & 0xFFFF & EAR_FUNCTION_SWITCH_SONG) != 0;
                }

                public boolean isSupportSwitchConnectDevice(){
                    return (mSupport & 0xFFFF & EAR_FUNCTION_SWITCH_CONNECT_DEVICE) != 0;
                }


            }

            public static class FunctionAdditional implements Serializable, SafeProGuard {

            }
        }

    }
}

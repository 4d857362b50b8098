/*
 * Holds immutable loading-indicator state: an integer tip, visibility, a cancel flag and a loading
 * type. The private constructor forces callers to go through the companion's create overloads.
 */
package com.platform.usercenter.sdk.verifysystembasic.data

class VerifySysProgressBean private constructor(val tip: Int,
                                                val isShow: Boolean,
                                                val isCancel: Boolean,
                                                val loadingType: String) {


    override fun toString(): String {
        return "VerifySysProgressBean(mTip=$tip, mIsShow=$isShow, mIsCancel=$isCancel, mLoadingType='$loadingType')"
    }

    companion object {
        /**
         * Shorthand for the overload below that passes false for isCancel.
         */
        fun create(tip: Int,
                   isShow: Boolean,
                   loadingType: String): VerifySysProgressBean {
            return create(tip, isShow, false, loadingType)
        }


        fun create(tip: Int,
                   isShow: Boolean,
                   isCancel: Boolean,
                   loadingType: String): VerifySysProgressBean {
            // This is the only place the private constructor is called.
            return VerifySysProgressBean(tip, isShow, isCancel, loadingType)
        }
    }


}

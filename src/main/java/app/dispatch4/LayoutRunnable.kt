/*
 * Adjusts a DressDetailFragment after layout, by mode: 0 sizes the banner from its measured width,
 * and any other value sets up the summary's expand control.
 */
package app.dispatch4

import android.view.ViewGroup

/**
 * LayoutRunnable - 通用布局回调。
 * mode=0: 计算 banner 高度。
 * mode=1: 检查文本溢出，更新展开按钮。
 */
class LayoutRunnable(
    @JvmField val owner: DressDetailFragment,
    @JvmField val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val bannerIv = owner.mBannerIv
                val layoutParams = bannerIv.layoutParams as ViewGroup.MarginLayoutParams
                val banner = owner.mBannerIv
                // The height is the width divided by mBannerRatio, truncated. A 1080 px width at
                // ratio 2.4 gives 450 px, which is also stored in mBannerHeight.
                layoutParams.height = (banner.width / owner.mBannerRatio).toInt()
                owner.mBannerHeight = layoutParams.height
                val bannerIv2 = owner.mBannerIv
                bannerIv2.layoutParams = layoutParams
            }
            else -> {
                if (owner.activity != null) {
                    val summaryTv = owner.mSummaryTv
                    val layout = summaryTv.layout
                    val summaryTv2 = owner.mSummaryTv
                    // An ellipsized last line or more than two lines shows the expand container
                    // (0, visible); otherwise it gets 8 (gone). The indicator and label follow
                    // whether text is cut off.
                    val ellipsisCount = layout.getEllipsisCount(summaryTv2.lineCount - 1)
                    val expandContainer = owner.mExpandContainer
                    val containerVis = if (ellipsisCount > 0) {
                        0
                    } else {
                        val summaryTv3 = owner.mSummaryTv
                        if (summaryTv3.lineCount > 2) 0 else 8
                    }
                    expandContainer.visibility = containerVis
                    val expandIndicator = owner.mExpandIndicator
                    expandIndicator.setExpanded(ellipsisCount <= 0)
                    val expandTv = owner.mExpandTv
                    expandTv.text = owner.getString(if (ellipsisCount > 0) 2131887921 else 2131887922)
                }
            }
        }
    }
}

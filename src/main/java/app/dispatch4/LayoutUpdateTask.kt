/*
 * Runs one of two layout passes on a DressDetailFragment, chosen by mode. Mode 0 shows or hides
 * the summary's expand control and sets its indicator and label. Any other mode works out the
 * banner height from its width. Both read measured state (the summary's Layout, the banner width),
 * so the task must run after the views are laid out.
 */
package app.dispatch4

import android.view.ViewGroup

class LayoutUpdateTask(val detailFragment: DressDetailFragment, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // Shows the expand control when the summary is ellipsized or longer than two lines
                if (detailFragment.activity == null) return
                val layout = detailFragment.mSummaryTv.layout
                val lines = detailFragment.mSummaryTv.lineCount
                // Only the last visible line is checked, so with lineCount 3, index 2 is read.
                val ellipsisCount = layout.getEllipsisCount(lines - 1)

                detailFragment.mExpandContainer.visibility =
                    (if (ellipsisCount > 0) true else detailFragment.mSummaryTv.lineCount > 2).let { if (it) 0 else 8 }
                detailFragment.mExpandIndicator.setExpanded(!(ellipsisCount > 0))
                detailFragment.mExpandTv.text =
                    if (ellipsisCount > 0) detailFragment.getString(2131887921) else
                        detailFragment.getString(2131887922)
            }
            else -> {
                // Sizes the banner height from its width and aspect ratio
                val lp = detailFragment.mBannerIv.getLayoutParams() as ViewGroup.MarginLayoutParams
                // With a ratio of 2, a width of 900 gives a height of 450; toInt drops any
                // fraction.
                lp.height = (detailFragment.mBannerIv.width / detailFragment.bannerRatio).toInt()
                detailFragment.bannerHeight = lp.height
                detailFragment.mBannerIv.setLayoutParams(lp)
            }
        }
    }
}

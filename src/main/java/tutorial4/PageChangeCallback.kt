/*
 * Forwards ViewPager2 scroll offsets and page selections to the fragment's page indicator, and
 * logs each selected page position.
 */
package tutorial4

import logging.LogHelper

import androidx.viewpager2.widget.ViewPager2

class PageChangeCallback(val fragment: TutorialGuideVoiceAssistFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        fragment.mPageIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        fragment.mPageIndicator?.setCurrentPosition(position)
        LogHelper.logValue(position, "selected page: ", "TutorialGuideVoiceAssistFragment")
    }

    /**
     * Scroll-state changes are ignored, so the indicator only receives offsets and selections.
     */
    override fun onPageScrollStateChanged(state: Int) {}
}

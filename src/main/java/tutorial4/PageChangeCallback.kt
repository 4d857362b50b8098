package tutorial4

import logging.LogHelper

import androidx.viewpager2.widget.ViewPager2

/**
 * Keeps the fragment's page indicator in step with the pager and logs each selected page.
 */
class PageChangeCallback(val fragment: TutorialGuideVoiceAssistFragment) : ViewPager2.e_2() {
    override fun b(offset: Float, position: Int, offsetPixels: Int) {
        fragment.mPageIndicator?.a(offset, position)
    }

    override fun c(position: Int) {
        fragment.mPageIndicator?.let {
            it.b.x = position
        }
        LogHelper.logValue(position, "selected page: ", "TutorialGuideVoiceAssistFragment")
    }

    override fun a(state: Int) {}
}

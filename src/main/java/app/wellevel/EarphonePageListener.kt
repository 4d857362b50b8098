/*
 * As the pager scrolls, this callback finds the current and next page views through the pager's
 * inner RecyclerView and runs a MeasurePagerFunction with the scroll offset. It runs that function
 * once at once, and once more at the next global layout of either page. When a page is selected,
 * it sets the host's indicator text to "n/total".
 */
package app.wellevel

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * 耳机引导页面切换监听
 */
class EarphonePageListener(
    val host: WelleVelFragment
): ViewPager2.OnPageChangeCallback(){

    /**
     * positionking is the index of the page on the left during the scroll, and positionOffset is
     * how far the scroll has moved toward the next page.
     */
    override fun onPageScrolled(positionking: Int, positionOffset: Float, positionOffsetPixels: Int) {

        // 第一步：确保取得当前可見的 RecyclerView 的 layoutManager
        val layouter = (host.mViewPager.getChildAt(0) as? RecyclerView)?.layoutManager as? LinearLayoutManager

        // If the pager's first child is not a RecyclerView with a LinearLayoutManager, nothing is
        // measured for this scroll event.
        if (layouter != null) {
            // 第二步：取得目前页面的 View
            val curView = layouter.findViewByPosition(positionking)
            // findViewByPosition returns null for pages that are not laid out, so nxtView is null
            // past the last page.
            curView?.let {
                // 第三步：取得下一頁面的 View
                val nxtView = layouter.findViewByPosition(positionking + 1)

                // 第四步：定義佈局計算動作
                val measurePagerFunction = MeasurePagerFunction(
                    host, it, nxtView, positionOffset
                )

                // 第五步：注册全局观察者监听
                val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The same listener is registered on both pages, so it is removed from
                        // both here, which keeps the layout run to one call.
                        it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        nxtView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        measurePagerFunction.invoke()
                    }
                }
                // The listener reruns the measurement once, at the next layout of either page, then removes itself.
                it.viewTreeObserver.addOnGlobalLayoutListener(listener)

                // 第六步：如果有下一頁面則也監聽
                nxtView?.viewTreeObserver?.addOnGlobalLayoutListener(listener)

                // 第七步：第一次直接做計算
                measurePagerFunction.invoke()
            }

        }
    }

    override fun onPageSelected(positionking: Int) {

        // The index is zero-based, so position 0 with 5 items shows "1/5".
        host.mPageIndicator.text = "${positionking+1}/${host.mPageAdapter.itemCount}"
    }

}

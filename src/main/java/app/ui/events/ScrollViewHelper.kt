/*
 * Drives an app-bar divider line from the scroll position of a NestedScrollView. attachDivider
 * reads the divider's sizes from resources and hooks the scroll and content-layout callbacks, and
 * each callback feeds a vertical offset into updateScrollProgress. That method fades the divider
 * in over dividerMinWidth pixels ending at a 182px scroll, then widens it from 182px on over
 * dividerMaxOffset pixels. attachDivider must run before any update has an effect, since the
 * divider fields start null.
 */
package app.ui.events

import com.oplus.melody.R
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil

public class ScrollViewHelper {
    @JvmField
    val scrollView: NestedScrollView

    var dividerView: View? = null
    var dividerParams: ViewGroup.LayoutParams? = null
    var dividerMinWidth = 0
    var dividerMaxOffset = 0
    var dividerMaxWidth = 0
    var widthOffset = 0
    var dividerVisibleOffset = 0
    var scrollProgress = 0f

    public constructor(scrollView: NestedScrollView) {
        this.scrollProgress = 0f
        this.scrollView = scrollView
    }

    /** The same as attachDivider, under the name that the Java callers use. */
    public fun attach(dividerView: View) {
        attachDivider(dividerView)
    }

    public fun attachDivider(dividerView: View) {
        val context: Context = AppContextHolder.context
        // Under the listed package name the helper stays detached: no divider is stored and no
        // listeners are set, so later updates only log and return.
        if ("com.heytap.headset".equals(context.packageName)) {
            return
        } else {
            this.dividerView = dividerView
            dividerParams = dividerView.getLayoutParams()
            dividerMinWidth =
                context.getResources().getDimensionPixelSize(R.dimen.color_divider_line_min_width)
            dividerMaxOffset =
                context.getResources().getDimensionPixelOffset(R.dimen.color_divider_line_margin)
            dividerMaxWidth =
                context.getResources().getDimensionPixelOffset(R.dimen.color_card_big_card_width) * 2
            context.getResources().getDimensionPixelOffset(R.dimen.color_logo_right_margin)
            // Chosen so the fade ends exactly at 182px, where widening starts; with
            // dividerMinWidth 20 the alpha is 0 up to 162 and reaches 1 at 182.
            dividerVisibleOffset = 182 - dividerMinWidth
            // The divider first follows the current scroll, then every scroll change.
            dividerView.post { updateScrollProgress(scrollView.scrollY) }
            scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                updateScrollProgress(scrollY)
            })
            // The layout listener goes on the first child only; with no child, only scroll changes
            // move the divider.
            if (scrollView.getChildCount() > 0) {
                scrollView.getChildAt(0)
                    .addOnLayoutChangeListener(LayoutChangeListener(this, 0))
                return
            }
            return
        }
    }

    /** The content's layout changed: the divider follows the scroll offset from the content's top. */
    public fun updateOffset(offset: Int) {
        updateScrollProgress(offset)
    }

    public fun updateScrollProgress(scrollY: Int) {
        // Read once into a local so the null check holds for the rest of the method; null means
        // attachDivider never stored a divider.
        val dividerLine = dividerView
        if (dividerLine == null) {
            LogUtil.d("DetailMainFragment", "updateAppBarDividerLine mDividerLine is null")
            return
        }
        if (scrollY <= dividerVisibleOffset) {
            dividerLine.setAlpha(0f)
        } else if (scrollY < dividerMinWidth + dividerVisibleOffset) {
            dividerLine.setAlpha((scrollY - dividerVisibleOffset).toFloat() / dividerMinWidth.toFloat())
        } else {
            dividerLine.setAlpha(1f)
        }

        // Scroll distance past 182px, capped at dividerMaxOffset
        val animRange = if (scrollY < 182) {
            0
        } else if (scrollY < 182 + dividerMaxOffset) {
            scrollY - 182
        } else {
            dividerMaxOffset
        }
        // Example: dividerMaxOffset 40 and scrollY 202 give animRange 20 and progress 0.5, so the
        // width is half of dividerMaxWidth plus widthOffset.
        scrollProgress = Math.abs(animRange).toFloat() / dividerMaxOffset.toFloat()
        // Non-null here because attachDivider sets dividerParams together with dividerView, and
        // the early return above covers the unattached case.
        dividerParams!!.width =
            (dividerMaxWidth * scrollProgress + widthOffset.toFloat()).toInt()
        dividerLine.setLayoutParams(dividerParams)
    }
}

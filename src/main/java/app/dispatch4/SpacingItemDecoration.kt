/*
 * Adds horizontal gaps between RecyclerView items. The first item's left edge and the last item's
 * right edge get edgeSpacing, and every inner edge gets half of spacing, so two neighbours end up
 * spacing apart.
 */
package app.dispatch4

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class SpacingItemDecoration(
    private val edgeSpacing: Int,
    private val spacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: android.view.View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0

        // With a single item, only the first branch applies, so its right side gets spacing / 2.
        // An odd spacing loses a pixel to integer division: 9 gives 4 + 4.
        when {
            // 第一项：左侧统一间距，右侧按中间轮式处理
            position == 0 -> {
                outRect.left = edgeSpacing
                outRect.right = spacing / 2
            }
            // 最后一项：左侧按中间轮式处理，右侧统一间距
            position == itemCount - 1 -> {
                outRect.left = spacing / 2
                outRect.right = edgeSpacing
            }
            // 一般项：左右各一半间距
            else -> {
                outRect.left = spacing / 2
                outRect.right = spacing / 2
            }
        }
    }
}

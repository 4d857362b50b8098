/*
 * Spreads a fixed horizontal gap between the columns of a grid RecyclerView and adds the same
 * bottom gap to every item, swapping left and right for right-to-left layouts.
 */
package app.ui2

import android.graphics.Rect
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(val bottomSpacing: Int, val spanCount: Int, val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        outRect.bottom = bottomSpacing
        val column = (position % spanCount).toFloat()
        // Each item's two offsets add up to totalSpacing. With spanCount 3 and spacing 30,
        // totalSpacing is 20, and the columns get 0/20, 10/10 and 20/0, leaving 30 between
        // neighbours.
        val totalSpacing = (spanCount - 1) * spacing / spanCount.toFloat()
        if (ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_LTR) {
            outRect.left = (spacing * (column / spanCount)).toInt()
            outRect.right = (totalSpacing - outRect.left).toInt()
        } else {
            outRect.right = (spacing * (column / spanCount)).toInt()
            outRect.left = (totalSpacing - outRect.right).toInt()
        }
    }
}

/*
 * Puts the same gap to the right of every gallery item, using a dimension resource read through
 * the fragment's resources.
 */
package keepalive.guide

import com.oplus.melody.R
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GallerySpacingDecoration(
    private val fragment: KeepAliveGuideDetailFragment
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Only the right edge is set, so the last item gets the gap too.
        outRect.right = fragment.resources.getDimensionPixelSize(R.dimen.melody_ui_gallery_item_spacing)
    }
}

/*
 * Shows each guide page as a RecyclerView row. Each row plays either a webp loaded by Glide or a
 * segment animation bound to the animation layout, then gets its title and summary. Pages are
 * assigned from outside; while the list is null the adapter has no items.
 */
package app.guide2

import com.oplus.melody.R
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.oplus.melody.ui.widget.MelodyAnimationLayout

class GuideAdapter : RecyclerView.Adapter<GuideAdapter.PageViewHolder>() {
    @JvmField
    var pages: MutableList<GuidePage>? = null

    /**
     * A null list counts as empty, so no rows are created until pages is set.
     */
    override fun getItemCount(): Int {
        return pages?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(
            R.layout.melody_ui_guide_clean_dirty_page,
            parent,
            false
        )
        return PageViewHolder(layout)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        // This and the size check below skip binding when the list is null or no longer reaches
        // this position.
        val localPages = pages ?: return
        if (localPages.size > position) {
            val webpAnimation = localPages[position].getWebpAnimation()
            // Exactly one view stays visible. A null or empty webp path picks the animation
            // layout, and any other path loads into the image view. The other view is hidden so a
            // recycled holder shows nothing stale.
            if (TextUtils.isEmpty(webpAnimation)) {
                holder.animationLayout.visibility = View.VISIBLE
                holder.webpImage.visibility = View.GONE
                holder.animationLayout.bindAnimation(
                    localPages[position].animation,
                    localPages[position].getAnimationRootPath()
                )
            } else {
                holder.animationLayout.visibility = View.GONE
                holder.webpImage.visibility = View.VISIBLE
                Glide.with(holder.webpImage.context).load(webpAnimation).into(holder.webpImage)
            }

            val title = localPages[position].title
            holder.titleView.text = title

            val summary = localPages[position].summary
            holder.summaryView.text = summary
        }
    }

    inner class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val animationLayout: MelodyAnimationLayout = itemView.findViewById(R.id.guid_page_animation)
        val webpImage: AppCompatImageView = itemView.findViewById(R.id.guid_page_webp_image)
        val titleView: TextView = itemView.findViewById(R.id.guid_page_title)
        val summaryView: TextView = itemView.findViewById(R.id.guid_page_summary)
    }
}

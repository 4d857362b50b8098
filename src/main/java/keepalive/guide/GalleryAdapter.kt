/*
 * Shows a list of gallery images, one ImageView per row, and diffs list updates with
 * GalleryDiffCallback. Each row's image path is resolved against rootPath and loaded with Glide.
 * Taps on a loaded row go to the callback that the owning fragment sets.
 */
package keepalive.guide

import com.oplus.melody.R
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.attrs3.MelodyUiUtils
import com.bumptech.glide.Glide
import settings.guide.HelpConfig.GalleryImage

class GalleryAdapter(
    private val context: FragmentActivity,
    private val rootPath: String,
) : ListAdapter<GalleryImage, RecyclerView.ViewHolder>(GalleryDiffCallback()) {

    /**
     * The inflater is taken from the activity only when the first row view is created.
     */
    private val inflater: Lazy<LayoutInflater> =
        lazy { context.layoutInflater }
    /**
     * Stays null until the owner sets it, and taps do nothing while it is null.
     */
    var callback: KeepAliveGuideDetailFragment.Callback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.value.inflate(R.layout.view_gallery_item, parent, false)
        // This requires the root of view_gallery_item to be an ImageView, or the cast throws.
        return GalleryViewHolder(view as ImageView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as GalleryViewHolder
        val item: GalleryImage? = getItem(position)
        if (item != null) {
            val file =
                item.image?.let { MelodyUiUtils.resolveResourcePath(context, rootPath, it) }
            // The file is null at least when the item has no image.
            if (file != null) {
                Glide.with(context as Context)
                    .load(file)
                    .into(viewHolder.itemView as ImageView)
                viewHolder.itemView.setOnClickListener {
                    callback?.onClick(item)
                }
            } else {
                // A recycled holder can still hold the previous row's Glide request, picture and
                // click listener. Clearing all three keeps an old image or tap target from
                // appearing on a row with no image.
                Glide.with(context as Context).clear(viewHolder.itemView)
                (viewHolder.itemView as ImageView).setImageDrawable(null)
                viewHolder.itemView.setOnClickListener(null)
            }
        }
    }

    inner class GalleryViewHolder(view: ImageView) : RecyclerView.ViewHolder(view)
}

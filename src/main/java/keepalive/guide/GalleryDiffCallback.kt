package keepalive.guide

import androidx.recyclerview.widget.DiffUtil
import settings.guide.HelpConfig.GalleryImage

/**
 * Items are the same when their images are; contents are the same only when the whole items are equal.
 */
class GalleryDiffCallback : DiffUtil.ItemCallback<GalleryImage>() {

    override fun areContentsTheSame(oldItem: GalleryImage, newItem: GalleryImage): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: GalleryImage, newItem: GalleryImage): Boolean {
        return oldItem.image == newItem.image
    }
}

package keepalive.guide

import androidx.recyclerview.widget.DiffUtil
import settings.guide.HelpConfig.GalleryImage

/**
 * b matches entries on image alone, while a needs the whole items to be equal.
 */
class GalleryDiffCallback : DiffUtil.ItemCallback<GalleryImage>() {

    override fun a(oldItem: GalleryImage, newItem: GalleryImage): Boolean {
        return oldItem == newItem
    }

    override fun b(oldItem: GalleryImage, newItem: GalleryImage): Boolean {
        return oldItem.image == newItem.image
    }
}

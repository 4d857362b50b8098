/*
 * Tells the dress ListAdapter which rows are the same item, by theme id, and whether their
 * contents changed, by equality. When a single field changed, it names that field as a payload.
 */
package app.callbacks2

import androidx.recyclerview.widget.DiffUtil

class DressDiffCallback : DiffUtil.ItemCallback<CarouselDressSelectVO>() {
    override fun areContentsTheSame(
        oldItem: CarouselDressSelectVO,
        newItem: CarouselDressSelectVO
    ): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(
        oldItem: CarouselDressSelectVO,
        newItem: CarouselDressSelectVO
    ): Boolean {
        return oldItem.themeId == newItem.themeId
    }

    override
    fun getChangePayload(
        oldItem: CarouselDressSelectVO,
        newItem: CarouselDressSelectVO
    ): Any? {
        val sameTheme = oldItem.themeId == newItem.themeId
        val isSelected = oldItem.isSelected
        val isDownloaded = oldItem.isDownloaded
        val downloadProgress = oldItem.downloadProgress
        val isNewSelected = newItem.isSelected
        val isNewDownloaded = newItem.isDownloaded
        val newDownloadProgress = newItem.downloadProgress
        val title = oldItem.title
        val newTitle = newItem.title
        // Title and URL count as the same when both are null or both are equal strings.
        val sameTitle = newTitle == null && title == null || title != null && title == newTitle
        val imgUrl = oldItem.imgUrl
        val newImgUrl = newItem.imgUrl
        val sameImgUrl = newImgUrl == null && imgUrl == null || imgUrl != null && imgUrl == newImgUrl

        // A payload is returned only when one of progress, selection or download state differs.
        // For example, progress going from 30 to 60 with nothing else changed gives
        // "downloadProgress", but progress and selection changing together give null. The
        // download-state case does not check title or URL.
        if (sameTheme && downloadProgress != newDownloadProgress && isDownloaded == isNewDownloaded &&
                isSelected == isNewSelected && sameTitle && sameImgUrl) {
            return "downloadProgress"
        } else if (sameTheme && isSelected != isNewSelected && downloadProgress == newDownloadProgress &&
                isDownloaded == isNewDownloaded && sameTitle && sameImgUrl) {
            return "isSelected"
        } else if (sameTheme && isDownloaded != isNewDownloaded && downloadProgress == newDownloadProgress &&
                isSelected == isNewSelected) {
            return "isDownloaded"
        }
        return null
    }
}

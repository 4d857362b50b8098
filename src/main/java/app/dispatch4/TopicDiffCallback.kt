/*
 * Tells DiffUtil how to compare dress items: identity is themeId, and content equality compares
 * the displayed fields and the tags. Any change to the current topic or tone flags yields a
 * payload for a partial rebind.
 */
package app.dispatch4

import androidx.recyclerview.widget.DiffUtil

/**
 * 差分回调
 */
internal class TopicDiffCallback : DiffUtil.ItemCallback<DressItem>() {
    override fun areItemsTheSame(oldItem: DressItem, newItem: DressItem): Boolean {
        return oldItem.themeId == newItem.themeId
    }

    override fun areContentsTheSame(oldItem: DressItem, newItem: DressItem): Boolean {
        return oldItem.title == newItem.title &&
               oldItem.imgUrl == newItem.imgUrl &&
               oldItem.supportPop == newItem.supportPop &&
               oldItem.supportTone == newItem.supportTone &&
               oldItem.isCurrentTopic == newItem.isCurrentTopic &&
               oldItem.isCurrentTone == newItem.isCurrentTone &&
               (oldItem.tags === newItem.tags ||
                (oldItem.tags != null && newItem.tags != null &&
                 oldItem.tags!!.size == newItem.tags!!.size &&
                 oldItem.tags!!.indices.all { oldItem.tags!![it] == newItem.tags!![it] }))
    }

    /**
     * DiffUtil calls this only for items that are the same but differ in content. Returning null
     * asks for a full rebind.
     */
    override fun getChangePayload(oldItem: DressItem, newItem: DressItem): Any? {
        return if (oldItem.isCurrentTopic != newItem.isCurrentTopic ||
            oldItem.isCurrentTone != newItem.isCurrentTone) {
            "isCurrentChanged"
        } else {
            null
        }
    }
}

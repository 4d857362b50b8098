/*
 * Matches categories by resId alone and treats them as unchanged only when resId, name and items
 * are all equal.
 */
package app.sound.main

import androidx.recyclerview.widget.DiffUtil

class SoundCategoryDiffCallback : DiffUtil.ItemCallback<SoundCategory>() {
    override fun areContentsTheSame(oldItem: SoundCategory, newItem: SoundCategory): Boolean {
        return oldItem.equals(newItem)
    }

    override fun areItemsTheSame(oldItem: SoundCategory, newItem: SoundCategory): Boolean {
        return oldItem.resId == newItem.resId
    }
}

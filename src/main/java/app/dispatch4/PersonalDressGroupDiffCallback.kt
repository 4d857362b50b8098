/*
 * Tells DiffUtil how to compare dress groups. Identity is the group id. Contents compare priority,
 * series and each dress pairwise by position. When only the current-topic or current-tone flags
 * differ, it emits a named payload so the adapter can do a partial rebind.
 */
package app.dispatch4

import androidx.recyclerview.widget.DiffUtil

class PersonalDressGroupDiffCallback : DiffUtil.ItemCallback<PersonalDressGroup>() {

    override fun areItemsTheSame(oldItem: PersonalDressGroup, newItem: PersonalDressGroup): Boolean {
        return oldItem.groupId == newItem.groupId
    }

    override fun areContentsTheSame(oldItem: PersonalDressGroup, newItem: PersonalDressGroup): Boolean {
        // Checking the size first means the indexed loop below never reads past the shorter list.
        if (oldItem.priority != newItem.priority || oldItem.series != newItem.series
                || oldItem.dressList.size != newItem.dressList.size) {
            return false
        }

        for(i in 0 until oldItem.dressList.size){
            val oldDress = oldItem.dressList[i]
            val newDress = newItem.dressList[i]
            if(oldDress.themeId != newDress.themeId
                || oldDress.isCurrentTopic != newDress.isCurrentTopic
                || oldDress.isCurrentTone != newDress.isCurrentTone){
                return false
            }
        }
        return true
    }

    /**
     * Returns the payload only when sizes match and some item's current flags changed; null makes
     * the adapter fall back to a full rebind.
     */
    override fun getChangePayload(oldItem: PersonalDressGroup, newItem: PersonalDressGroup): Any? {
        if(oldItem.dressList.size != newItem.dressList.size){
            return null
        }
        for(i in 0 until oldItem.dressList.size){
            val oldDress = oldItem.dressList[i]
            val newDress = newItem.dressList[i]
            if(oldDress.isCurrentTopic != newDress.isCurrentTopic
                || oldDress.isCurrentTone != newDress.isCurrentTone){
                return "dressListCurrentChanged"
            }
        }
        return null
    }

}

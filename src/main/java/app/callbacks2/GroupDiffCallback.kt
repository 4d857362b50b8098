/*
 * Drives DiffUtil over the group list. Groups match by groupId. Contents match only when priority,
 * series and every dress's themeId, selection, download flag and progress agree position by
 * position. When a same-size dress list differs in those state fields, getChangePayload returns a
 * marker, so the adapter's payload bind resubmits just the dress list.
 */
package app.callbacks2

import androidx.recyclerview.widget.DiffUtil

class GroupDiffCallback(val adapter: CarouselDressGroupAdapter, val newGroups: List<CarouselDressSelectGroup>) : DiffUtil.Callback() {
    // adapter.groups as the callback is made: DiffUtil asks for change payloads while it dispatches, after the new list is in.
    private val oldGroups = adapter.groups
    public override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldGroup = adapter.groups.get(oldItemPosition)
        val newGroup = newGroups.get(newItemPosition)

        // Example: old dresses [A unselected, B] against new [A selected, B] fail at index 0, so
        // the group counts as changed.
        if (oldGroup.priority == newGroup.priority && oldGroup.series == newGroup.series) {
            val oldDressList = oldGroup.dressList
            if (oldDressList.size != newGroup.dressList.size) return false

            var index = 0
            val length = oldDressList.size
            while (index < length) {
                val oldDress = oldDressList.get(index)
                val newDress = newGroup.dressList.get(index)

                if (oldDress.themeId != newDress.themeId ||
                    oldDress.isSelected != newDress.isSelected ||
                    oldDress.isDownloaded != newDress.isDownloaded ||
                    oldDress.downloadProgress != newDress.downloadProgress) {
                    return false
                }
                index++
            }
            return true
        }
        return false
    }

    public override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return adapter.groups.get(oldItemPosition).groupId == newGroups.get(newItemPosition).groupId
    }

    public override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldGroup = oldGroups.get(oldItemPosition)
        val newGroup = newGroups.get(newItemPosition)

        // A size change returns null, so the changed row gets a full rebind.
        if (oldGroup.dressList.size == newGroup.dressList.size) {
            var index = 0
            val length = oldGroup.dressList.size
            while (index < length) {
                val oldDress = oldGroup.dressList.get(index)
                val newDress = newGroup.dressList.get(index)

                // themeId is not checked here, so swapping dresses that have equal state returns
                // null and gets a full bind.
                if (oldDress.isSelected != newDress.isSelected ||
                    oldDress.isDownloaded != newDress.isDownloaded ||
                    oldDress.downloadProgress != newDress.downloadProgress) {
                    return "dressListStateChanged"
                }
                index++
            }
        }
        return null
    }

    public override fun getNewListSize(): Int {
        return newGroups.size
    }

    public override fun getOldListSize(): Int {
        // Read live from the adapter, so the adapter must still hold the old list while DiffUtil
        // computes.
        return adapter.groups.size
    }
}

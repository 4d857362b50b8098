/*
 * Mutable, serializable state for one selectable mode entry, compared by name, icon resource id
 * and flags, with modeId and icon left out of equality and hashing.
 */
package app.mode

import android.graphics.drawable.Drawable
import java.io.Serializable

class ModeItem : Serializable {

    var modeId: String? = null
    var icon: Drawable? = null
    var iconResId: Int? = null
    var name: String? = null
    var isSelected = false
    var needLoading = false //是否需要加载菊花
    var isEnabled = true
    var isSinglePress = false
    var isLoading = false

    /**
     * Two items differing only in modeId or icon are equal; isEnabled and isLoading do count here.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ModeItem) return false
        return this.name == other.name
                && this.isSelected == other.isSelected
                && this.needLoading == other.needLoading
                && this.isSinglePress == other.isSinglePress
                && this.isEnabled == other.isEnabled
                && this.isLoading == other.isLoading
                && this.iconResId == other.iconResId
    }

    override fun hashCode(): Int {
        var result = iconResId ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + isSelected.hashCode()
        result = 31 * result + needLoading.hashCode()
        result = 31 * result + isSinglePress.hashCode()
        // isLoading does not take part in the hash
        result = 31 * result + false.hashCode()
        result = 31 * result + isEnabled.hashCode()
        return 31 * result
    }

    /**
     * Unlike equals, the text includes modeId and icon.
     */
    override fun toString(): String {
        return "ModeItem(id=$modeId,icon=$icon, name=$name, selected=$isSelected, needLoading=$needLoading" +
                ", singlePress=$isSinglePress, enabled=$isEnabled, isLoading=$isLoading)"
    }
}

/*
 * Groups a list of sound items under a resource id and a name, and its value equality lets the
 * diff callback decide whether a category row must be rebound.
 */
package app.sound.main

class SoundCategory {
    @JvmField
    val resId: Int
    val name: String?
    @JvmField
    val items: List<SoundListItem>?

    constructor(
        resId: Int,
        name: String?,
        items: List<SoundListItem>?
    ) {
        this.resId = resId
        this.name = name
        this.items = items
    }

    /**
     * The no-argument form gives resId 0 with a null name and null items, so all instances built
     * this way are equal to each other.
     */
    constructor() {
        this.resId = 0
        this.name = null
        this.items = null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SoundCategory) {
            return false
        }
        if (this.resId != other.resId) {
            return false
        }
        if (this.name != other.name) {
            return false
        }
        // Lists compare element by element through their own equals, so categories holding equal
        // items in the same order are equal.
        if (this.items != other.items) {
            return false
        }
        return true
    }


    override fun hashCode(): Int {
        var code = Integer.hashCode(resId)
        code = 31 * code + name.hashCode()
        return 31 * code + items.hashCode()
    }

    override fun toString(): String {
        return "SoundCategoryVO(resId=$resId, name=$name, items=$items)"
    }
}

/*
 * Holds items and a read position; findFirst prefers a match at that position and advances,
 * otherwise it returns the first match anywhere.
 */
package app.selection

import kotlin.reflect.KClass

class SelectionCursor(
    public val items: MutableList<Any?> = ArrayList()
) {
    var index: Int = 0

    /**
     * For items ["a", 1, "b"] at index 0, String::class gives "a" and index 1; a second call falls
     * back to "a" and index stays 1.
     */
    public fun findFirst(matcher: KClass<*>): Any? {
        if (items.isEmpty()) return null
        val instance = items[index]
        val first = instance.takeIf { matcher.isInstance(it) }

        // only a match at the current position moves the cursor forward
        if (first != null && index < items.lastIndex) index++
        return first ?: items.find { matcher.isInstance(it) }
    }

    /**
     * Index is ignored, so cursors over equal lists are equal at any position.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectionCursor) return false

        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        return items.hashCode() * 31
    }

    override fun toString(): String = "DefinitionParameters" + items.toList()
}

/*
 * Returns a fresh mutable list of seven values; variant 2 moves 1 to the end, and any other
 * variant places 1 before 2 and 6.
 */
package app.melody

object PresetOrder {
    @JvmStatic
    fun orderFor(variant: Int): ArrayList<Int> {
        val list = ArrayList<Int>()
        if (variant == 2) {
            list.addAll(listOf(4, 3, 5, 10, 2, 6, 1))
        } else {
            list.addAll(listOf(4, 3, 5, 10, 1, 2, 6))
        }
        return list
    }
}

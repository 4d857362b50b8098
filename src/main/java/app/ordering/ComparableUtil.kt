/*
 * Returns 0 when both are the same reference, including both null. Otherwise null sorts first, and
 * any other pair uses an unchecked compareTo.
 */
package app.ordering

object ComparableUtil {

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Comparable<*>> compareNullable(thisObj: T?, other: T?): Int {
        return when {
            thisObj === other -> 0
            thisObj == null -> -1
            other == null -> 1
            else -> (thisObj as Comparable<Any>).compareTo(other)
        }
    }
}

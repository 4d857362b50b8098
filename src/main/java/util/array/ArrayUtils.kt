/*
 * Holds shared empty arrays and binary searches over the first size elements of an ascending int
 * or long array.
 */
package util.array

public object ArrayUtils {
    @JvmField
    public val EMPTY_INTS: IntArray = IntArray(0)
    @JvmField
    public val EMPTY_LONGS: LongArray = LongArray(0)
    @JvmField
    public val EMPTY_OBJECTS: Array<Any?> = arrayOfNulls<Any>(0)

    // Returns the index of the value, or the bitwise inverse of its insertion point when it is absent.
    @JvmStatic
    fun binarySearchInts(size: Int, value: Int, array: IntArray): Int {
        var high: Int = size - 1
        var low = 0
        while (low <= high) {
            // ushr 1 halves the sum as an unsigned value, so the midpoint stays correct even when
            // low + high overflows Int.MAX_VALUE.
            val middle = (low + high) ushr 1
            val middleVal = array.get(middle)
            if (middleVal < value) {
                low = middle + 1
            } else if (middleVal <= value) {
                return middle
            } else {
                high = middle - 1
            }
        }
        // Searching 5 in [2, 4, 6] ends with low at 2 and returns -3, and inv() of that gives the
        // insertion point 2 back. A size of 0 returns -1.
        return low.inv()
    }

    @JvmStatic
    fun binarySearchLongs(longs: LongArray, size: Int, desiredValue: Long): Int {
        var length: Int = size - 1
        var index = 0
        while (index <= length) {
            val middle = (index + length) ushr 1
            val middleVal = longs.get(middle)

            if (middleVal < desiredValue) {
                index = middle + 1
            } else if (middleVal <= desiredValue) {
                return middle
            } else {
                length = middle - 1
            }
        }
        return index.inv()
    }
}

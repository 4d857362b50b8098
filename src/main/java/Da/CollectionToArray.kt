/*
 * Copies a collection's elements into an array. Sizing starts from collection.size, but the
 * iterator decides how many elements are taken, so a collection that grows or shrinks during the
 * copy still yields exactly the elements iterated.
 */
package Da

public object CollectionToArray {
    /**
     * Shared zero-length result returned for every empty collection.
     */
    private val EMPTY = emptyArray<Any?>()

    public fun toArray(collection: Collection<*>): Array<Any?> {
        var size = collection.size
        if (size == 0) {
            return EMPTY
        }
        val it = collection.iterator()
        if (!it.hasNext()) {
            return EMPTY
        }
        var result = arrayOfNulls<Any?>(size)
        var i = 0
        while (true) {
            result[i++] = it.next()
            if (i >= result.size) {
                if (!it.hasNext()) return result
                // the collection changed in size
                var newSize = (i * 3 + 1) ushr 1
                // Growth is by half: i = 4 gives (12 + 1) ushr 1 = 6. When that is no larger than
                // i, as can happen once i * 3 + 1 overflows, the size is capped at 2147483645. An
                // OutOfMemoryError is thrown if i has already reached that cap.
                if (newSize <= i) {
                    if (i >= 2147483645) {
                        throw OutOfMemoryError()
                    }
                    newSize = 2147483645
                }
                result = result.copyOf(newSize)
            } else if (!it.hasNext()) {
                // The iterator ran out before size was reached, so the array is trimmed to the
                // count actually read.
                return result.copyOf(i)
            }
        }
    }

    public fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        var size = collection.size
        if (size == 0) {
            if (array.size > 0) {
                array[0] = null
            }
            return array
        }
        val it = collection.iterator()
        if (!it.hasNext()) {
            if (array.size > 0) {
                array[0] = null
            }
            return array
        }
        // An argument that is too small is replaced by a new array of the same component type with
        // length size.
        var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
        var i = 0
        while (true) {
            result[i++] = it.next()
            if (i >= result.size) {
                if (!it.hasNext()) return result
                // the collection changed in size
                var newSize = (i * 3 + 1) ushr 1
                if (newSize <= i) {
                    if (i >= 2147483645) {
                        throw OutOfMemoryError()
                    }
                    newSize = 2147483645
                }
                result = result.copyOf(newSize)
            } else if (!it.hasNext()) {
                // The caller's array is returned in place with a null after the last element;
                // arrays allocated here are trimmed instead.
                if (result === array) {
                    result[i] = null // null-terminate
                    return result
                }

                return result.copyOf(i)
            }
        }
    }
}

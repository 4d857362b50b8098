/*
 * Static entry point that wraps an array in a new ArrayIterator.
 */
package Da

public object ArrayIteratorFactory {

    @JvmStatic
    public fun <T> iterator(array: Array<T>): ArrayIterator<T> {
        return ArrayIterator(array)
    }
}

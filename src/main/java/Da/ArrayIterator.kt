/*
 * Walks an array front to back, and index always points at the element the next call to next()
 * returns.
 */
package Da

import java.util.NoSuchElementException

// As a read-only iterator, remove() throws UnsupportedOperationException.
public class ArrayIterator<T>(val array: Array<T>) : Iterator<T> {
    private var index = 0
    
    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the post-increment so that a failed call leaves index at array.size.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}

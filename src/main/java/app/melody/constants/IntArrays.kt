/*
 * Shares one zero-length IntArray so callers need not allocate empty arrays.
 */
package app.melody.constants

object IntArrays {
    @JvmField
    val empty = IntArray(0)
}

/*
 * Swaps the arguments so values sort descending. reversed returns the NaturalOrder singleton.
 */
package app.ordering

object ReverseNaturalOrder : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrder
}

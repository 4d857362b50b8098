package app.sorting

/**
 * Entries that sort by a key of their own (SortKeyComparator and MultiKeyComparator, their last
 * kinds).
 */
class SortedEntries {
    class KeyedEntry(@JvmField val sortKey: Comparable<*>?)

    class RankedEntry(@JvmField val sortKey: Comparable<*>?)
}

/*
 * Nodes of a lock-free doubly linked list whose two links sit in volatile fields changed only
 * through atomic field updaters; subclasses report death through isRemoved, and remove splices a
 * node out by joining its nearest live neighbours.
 */
package app.coroutines

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

public abstract class LockFreeListNode<N : LockFreeListNode<N>>(prev: ListSegment?) {
    @Volatile private var `_next$volatile`: Any? = null
    @Volatile private var `_prev$volatile`: Any? = prev

    public abstract fun isRemoved(): Boolean

    public fun getNext(): N? {
        val next = nextUpdater.get(this)
        if (next === ListMarkers.CLOSED) return null
        @Suppress("UNCHECKED_CAST")
        return next as N?
    }

    public fun clearPrev() { prevUpdater.set(this, null) }

    // Unlinks this node by joining the nearest alive neighbours on both sides
    public fun remove() {
        // A node with no successor, or whose next is the closed marker, is left in place.
        if (getNext() == null) return
        while (true) {
            var prev = prevUpdater.get(this) as LockFreeListNode<*>?
            while (prev != null && prev.isRemoved()) prev = prevUpdater.get(prev) as LockFreeListNode<*>?
            var next = getNext()!!
            // Skips removed successors but stops at the last node whose getNext is null, even if
            // that node is removed.
            while (next.isRemoved()) next = next.getNext() ?: break
            while (true) {
                val current = prevUpdater.get(next)
                // A successor whose prev was cleared keeps null; otherwise it points back to the
                // nearest live predecessor, retried until the CAS wins.
                val newPrev = if (current == null) null else prev
                if (prevUpdater.compareAndSet(next, current, newPrev)) break
            }
            if (prev != null) nextUpdater.set(prev, next)

            // Starts over when a neighbour was removed meanwhile, since the splice may then have
            // linked to a dead node.
            if (next.isRemoved() && next.getNext() != null || prev != null && prev.isRemoved()) continue
            return
        }
    }

    companion object {
        @JvmField val nextUpdater: AtomicReferenceFieldUpdater<LockFreeListNode<*>, Any> = AtomicReferenceFieldUpdater
            .newUpdater(LockFreeListNode::class.java, Any::class.java, "_next\$volatile")
        @JvmField val prevUpdater: AtomicReferenceFieldUpdater<LockFreeListNode<*>, Any> = AtomicReferenceFieldUpdater
            .newUpdater(LockFreeListNode::class.java, Any::class.java, "_prev\$volatile")
    }
}

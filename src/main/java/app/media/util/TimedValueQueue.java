/*
 * Keeps values in a growable ring buffer keyed by increasing timestamps, so callers can take the
 * oldest entry or drain every entry up to a given time and receive the newest of those. The
 * timestamps and values arrays share head and size and always have equal length, starting at 10
 * and doubling when full. Adding a timestamp not greater than the last queued one first clears the
 * queue. add, poll, pollThrough and size lock on the instance; grow and removeFirst take no lock
 * of their own.
 */
package app.media.util;

import java.util.Arrays;

public final class TimedValueQueue<V> {
    public int head;
    public int size;
    public long[] timestamps = new long[10];
    public V[] values = (V[]) new Object[10];

    public final void add(final long timestamp, final V value) {
        synchronized (this) {
            if (this.size > 0) {
                // This is the index of the newest entry in the ring; with head 8, size 4 and
                // length 10 it is 11 % 10 = 1.
                int last = this.head + this.size - 1;
                V[] currentValues = this.values;
                if (timestamp <= this.timestamps[last % currentValues.length]) {
                    // an out-of-order timestamp discards everything queued so far
                    synchronized (this) {
                        this.head = 0;
                        this.size = 0;
                        // Only the values are nulled to release references; stale timestamps
                        // remain but lie outside the head..size range, so they are never read.
                        Arrays.fill(this.values, null);
                    }
                }
            }
            // grow runs before the write so that slot (head + size) % length is always free.
            grow();
            int first = this.head;
            int count = this.size;
            V[] currentValues = this.values;
            int index = (first + count) % currentValues.length;
            this.timestamps[index] = timestamp;
            currentValues[index] = value;
            this.size = count + 1;
        }
    }

    public final void grow() {
        int length = this.values.length;
        if (this.size >= length) {
            int newLength = length * 2;
            long[] newTimestamps = new long[newLength];
            Object[] newValues = new Object[newLength];
            int first = this.head;
            // The ring is unwrapped into linear order: entries from head to the old end go first,
            // followed by the wrapped part from index 0. With length 10 and head 7, slots 7 to 9
            // land at 0 to 2 and slots 0 to 6 at 3 to 9.
            int tailLength = length - first;
            System.arraycopy(this.timestamps, first, newTimestamps, 0, tailLength);
            System.arraycopy(this.values, this.head, newValues, 0, tailLength);
            int wrapped = this.head;
            if (wrapped > 0) {
                System.arraycopy(this.timestamps, 0, newTimestamps, tailLength, wrapped);
                System.arraycopy(this.values, 0, newValues, tailLength, this.head);
            }
            this.timestamps = newTimestamps;
            this.values = (V[]) newValues;
            this.head = 0;
        }
    }

    public final synchronized V poll() {
        return this.size == 0 ? null : removeFirst();
    }

    public final synchronized V pollThrough(final long timestamp) {
        Object obj = null;
        // Every entry whose timestamp is at or before the given time is removed, and only the last
        // removed value is returned; the result is null if no entry qualified.
        while (this.size > 0 && timestamp - this.timestamps[this.head] >= 0) {
            obj = removeFirst();
        }
        return (V) obj;
    }

    public final V removeFirst() {
        // Throws IllegalStateException on an empty queue; poll avoids that by returning null
        // first.
        Assertions.checkState(this.size > 0);
        V[] currentValues = this.values;
        int first = this.head;
        Object obj = currentValues[first];
        // Clearing the slot drops the queue's reference to the value.
        currentValues[first] = null;
        this.head = (first + 1) % currentValues.length;
        this.size--;
        return (V) obj;
    }

    public final synchronized int size() {
        return this.size;
    }
}

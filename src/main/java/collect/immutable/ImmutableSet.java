/*
 * Immutable hash set whose elements go into an open-addressing table with linear probing.
 * construct deduplicates the first n array entries in place, sizes a power-of-two table for a load
 * of at most 0.7, and returns the shared empty set, a singleton or a RegularImmutableSet,
 * rebuilding with a smaller table when many duplicates were dropped. copyOf reuses an existing
 * unsorted, non-partial-view set and otherwise goes through construct, as Builder.build does.
 */
package collect.immutable;

import com.google.j2objc.annotations.RetainedWith;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

import javax.annotation.CheckForNull;

import app.connection.ActionDispatcher;

public abstract class ImmutableSet<E>
        extends ImmutableCollection<E>
        implements Set<E> {

    private static final long serialVersionUID = 912559L;
    public static final int c;

    @RetainedWith
    @CheckForNull
    public transient ImmutableList<E> b;

    static {
        c = 0;
    }

    /**
     * Doubles from the power of two above setSize - 1 until 70 percent of the table covers
     * setSize: 10 gives 16 (11.2 >= 10), 12 gives 32 (11.2 < 12), and the floor of 2 makes every
     * table at least 4. 751619276 is 0.7 of 2^30; from there the size is pinned at 2^30, and 2^30
     * or more elements are rejected.
     */
    public static int chooseTableSize(int setSize) {
        setSize = Math.max(setSize, 2);
        if (setSize < 751619276) {
            int tableSize = Integer.highestOneBit(setSize - 1) << 1;
            while (tableSize * 0.7 < setSize) {
                tableSize <<= 1;
            }
            return tableSize;
        }

        if (setSize >= 1073741824) {
            throw new IllegalArgumentException("collection too large");
        }
        return 1073741824;
    }

    public static <E> ImmutableSet<E> construct(int n, Object... elements) {
        ImmutableSet<E> result;
        switch (n) {
            case 0:
                return (ImmutableSet<E>) RegularImmutableSet.EMPTY;
            case 1: {
                Object onlyElement = elements[0];
                // getClass() serves as a null check, throwing NullPointerException for a null only
                // element.
                onlyElement.getClass();
                result = new SingletonImmutableSet<>((E) onlyElement);
                break;
            }
            default:

                int tableSize = chooseTableSize(n);
                Object[] table = new Object[tableSize];
                int mask = tableSize - 1;
                int hashCode = 0;
                int uniques = 0;
                for (int i = 0; i < n; i++) {
                    Object element = elements[i];
                    if (element == null) {
                        throw new NullPointerException(ActionDispatcher.appendIndex(i, "at index "));
                    }
                    int hash = element.hashCode();
                    // Probing starts at the smeared hash and wraps through the mask; finding an
                    // equal element ends the probe without storing, which drops the duplicate.
                    int index = Hashing.smear(hash);
                    for (; ; ) {
                        index &= mask;
                        Object value = table[index];
                        if (value == null) {
                            // Unique elements are compacted to the front of the caller's array, so
                            // construct overwrites its input; hashCode sums only their hashes, as
                            // the Set contract defines.
                            elements[uniques] = element;
                            table[index] = element;
                            hashCode += hash;
                            uniques++;
                            break;
                        } else if (value.equals(element)) {
                            break;
                        }
                        index++;
                    }
                }

                Arrays.fill(elements, uniques, n, null);
                if (uniques == 1) {
                    Object onlyElement = elements[0];
                    onlyElement.getClass();
                    result = new SingletonImmutableSet<>((E) onlyElement);
                } else if (chooseTableSize(uniques) < tableSize / 2) {
                    result = construct(uniques, elements);
                } else {
                    int length = elements.length;
                    // Despite the name, true means fewer than three quarters of the array is used,
                    // and only then is a trimmed copy made: with length 10, 6 uniques are copied,
                    // while 7 or more keep the original array with its nulled tail.
                    boolean tooBigForDeduplication = uniques < (length >> 1) + (length >> 2);
                    Object[] uniqueElements = tooBigForDeduplication ? Arrays.copyOf(elements, uniques) : elements;
                    result = new RegularImmutableSet<>(hashCode, mask, uniques, uniqueElements, table);
                }

                break;
        }
        return result;
    }

    public static <E> ImmutableSet<E> copyOf(Collection<? extends E> collection) {
        // Sorted sets are always copied, since their membership follows a comparator rather than
        // equals.
        if (collection instanceof ImmutableSet && !(collection instanceof SortedSet)) {
            ImmutableSet<E> set = (ImmutableSet<E>) collection;
            if (set.isPartialView() == false) {
                return set;
            }
        }
        Object[] array = collection.toArray();
        return construct(array.length, array);
    }

    @Override
    public final boolean equals(@CheckForNull Object object) {
        if (object == this) {
            return true;
        }
        // Equal sets must have equal hash codes, so when both sides are RegularImmutableSet a
        // mismatch rejects without comparing elements; every other case goes to the element-wise
        // Sets.equalsImpl.
        if (object instanceof ImmutableSet && (this instanceof RegularImmutableSet)) {
            ImmutableSet<?> that = (ImmutableSet) object;
            if (that instanceof RegularImmutableSet && hashCode() != object.hashCode()) {
                return false;
            }
        }
        return Sets.equalsImpl(this, object);
    }

    @Override
    public int hashCode() {
        return Sets.hashCodeImpl(this);
    }

    @Override
    public Iterator iterator() {
        return q_3();
    }

    @Override
    public ImmutableList<E> asList() {
        // Built on first call and stored for reuse; the read and write are not synchronized, so
        // concurrent first calls may each build a list and the last store wins.
        ImmutableList<E> result = b;
        if (result == null) {
            result = createAsList();
            b = result;
        }
        return result;
    }

    public ImmutableList<E> createAsList() {
        Object[] elements = toArray(ImmutableCollection.EMPTY_ARRAY);
        ImmutableList.b_2 listFactory = ImmutableList.b;
        return ImmutableList.r(elements.length, elements);
    }

    public static final class Builder<E> extends ImmutableCollection.a_2<E> {
        public Builder(int capacity) {
            super(capacity);
        }

        @Override
        public final ImmutableCollection.Builder<E> add(Object obj) {
            // Null elements are rejected here with NullPointerException before being stored.
            obj.getClass();
            c(obj);
            return this;
        }

        public final ImmutableSet<E> build() {
            int i = size;

            ImmutableSet<E> result;
            switch (i) {
                case 0: {
                    // Reading the field runs the ImmutableSet class initializer.
                    int classInit = ImmutableSet.c;
                    return (ImmutableSet<E>) RegularImmutableSet.EMPTY;
                }
                case 1: {
                    Object singleton = contents[0];
                    singleton.getClass();
                    // Reading the field runs the ImmutableSet class initializer.
                    int classInit = ImmutableSet.c;
                    result = new SingletonImmutableSet<>((E) singleton);
                    break;
                }
                default:
                    // construct compacts contents in place and may keep that same array inside the
                    // returned set, so size is reset to the deduplicated count and forceCopy is
                    // set.
                    result = construct(size, contents);
                    size = result.size();
                    forceCopy = true;
                    break;
            }
            return result;
        }
    }
}

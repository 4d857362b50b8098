package app.extras

/**
 * This is a mutable implementation of [CreationExtras]
 */
public class MutableExtras : CreationExtras {
    /**
     * Empty [CreationExtras]
     */
    public constructor(initialCapacity: Int) : this(CreationExtras.Empty)

    /**
     * Constructor for initializing [MutableExtras] with [initialExtras]
     *
     * @param initialExtras - initial [CreationExtras] for initializing [MutableExtras] map with
     * these set of [initialExtras]
     */
    public constructor(initialExtras: CreationExtras) : super() {
        // Seeds the map with every entry of initialExtras. An empty source leaves it empty.
        extras.putAll(initialExtras.extras)
    }
}

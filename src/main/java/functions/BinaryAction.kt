package functions

/**
 * Two-argument callback extending Function<R>; invoke takes P1 and P2 and returns R.
 */
interface BinaryAction<P1, P2, R> : Function<R> {
    fun invoke(p1: P1, p2: P2): R
}

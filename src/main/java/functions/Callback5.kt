package functions

/**
 * Five-argument callback extending Function<R>; invoke takes P1 through P5 and returns R.
 */
interface Callback5<P1, P2, P3, P4, P5, R> : Function<R> {
    fun invoke(p1: P1, p2: P2, p3: P3, p4: P4, p5: P5): R
}

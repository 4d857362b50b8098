package functions

/**
 * Single-argument callback extending Function<R>; invoke maps one P1 to an R.
 */
interface FunctionCallback<P1, R> : Function<R> {
    fun invoke(p1: P1): R
}

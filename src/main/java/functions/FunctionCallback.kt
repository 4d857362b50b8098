package functions

/**
 * Single-argument callback, Kotlin's Function1 (what its callers cast it to); invoke maps one P1
 * to an R.
 */
interface FunctionCallback<P1, R> : Function1<P1, R> {
    override fun invoke(p1: P1): R
}

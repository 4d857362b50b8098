package functions

import lazy.a_2

/**
 * Single-argument callback extending a_2<R>; invoke maps one P1 to an R.
 */
interface FunctionCallback<P1, R> : a_2<R> {
    fun invoke(p1: P1): R
}

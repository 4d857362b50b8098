package functions

import lazy.a_2

/**
 * Four-argument callback extending a_2<R>; invoke takes P1 through P4 and returns R.
 */
interface Callback4<P1, P2, P3, P4, R> : a_2<R> {
    fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): R
}

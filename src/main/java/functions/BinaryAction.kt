package functions

import lazy.a_2

/**
 * Two-argument callback extending a_2<R>; invoke takes P1 and P2 and returns R.
 */
interface BinaryAction<P1, P2, R> : a_2<R> {
    fun invoke(p1: P1, p2: P2): R
}

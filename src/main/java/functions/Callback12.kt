package functions

import lazy.a_2

/**
 * Twelve-argument callback extending a_2<R>; it declares no invoke method.
 */
interface Callback12<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, R> : a_2<R>

package functions

import lazy.a_2

/**
 * Seven-argument callback extending a_2<R>; it declares no invoke method.
 */
interface Callback7<P1, P2, P3, P4, P5, P6, P7, R> : a_2<R>

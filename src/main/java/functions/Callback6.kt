package functions

import lazy.a_2

/**
 * Six-argument callback extending a_2<R>; it declares no invoke method.
 */
interface Callback6<P1, P2, P3, P4, P5, P6, R> : a_2<R>

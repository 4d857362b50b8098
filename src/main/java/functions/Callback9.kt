package functions

/**
 * Nine-argument callback extending Function<R>; it declares no invoke method.
 */
interface Callback9<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> : Function<R>

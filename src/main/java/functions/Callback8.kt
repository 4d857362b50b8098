package functions

/**
 * Eight-argument callback extending Function<R>; it declares no invoke method.
 */
interface Callback8<P1, P2, P3, P4, P5, P6, P7, P8, R> : Function<R>

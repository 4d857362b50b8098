package functions

/**
 * Seven-argument callback extending Function<R>; it declares no invoke method.
 */
interface Callback7<P1, P2, P3, P4, P5, P6, P7, R> : Function<R>

package functions

/**
 * Six-argument callback extending Function<R>; it declares no invoke method.
 */
interface Callback6<P1, P2, P3, P4, P5, P6, R> : Function<R>

package Da

/**
 * R is covariant, so a FunctionBase<String> can be used where FunctionBase<Any> is expected.
 */
public interface FunctionBase<out R> : Function<R> {
    /**
     * The number of parameters the function takes.
     */
    public val arity: Int
}

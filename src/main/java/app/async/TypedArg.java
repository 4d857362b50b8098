/*
 * Pairs a value with a declared Class, and zips parallel type and value arrays into such pairs.
 */
package app.async;

public final class TypedArg<T> {
    public final Class<T> type;
    public final T value;

    public TypedArg(Class<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    public static TypedArg[] toTypedArgs(Class<?>[] types, Object[] values) {
        // Extra entries in the longer array are dropped: 3 types and 2 values give 2 pairs, and an
        // empty array gives none.
        int min = Math.min(types.length, values.length);
        TypedArg[] typedArgs = new TypedArg[min];
        for (int i = 0; i < min; i++) {
            typedArgs[i] = new TypedArg(types[i], values[i]);
        }
        return typedArgs;
    }
}

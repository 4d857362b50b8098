package app.arch;

/**
 * Maps one value to another.
 */
public interface Mapper<T, R> {
    R map(T value);
}

package function;

/** Converts a value into another form (BundleHelper: any object to its JSON text). */
public interface ValueConverter {
    Object convert(Object value);
}

package function;

/** Converts a value into another form (BundleHelper: any object to its JSON text). */
public interface Function2 {
    Object convert(Object value);
}

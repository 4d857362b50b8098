package errors;

/** A JS API call for a feature that is not implemented. */
public class NotImplementedException extends Exception {
    public NotImplementedException(String message) {
        super(message);
    }
}

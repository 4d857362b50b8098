package exception;

/**
 * A platform call that the running Android version does not offer.
 */
public class UnSupportedApiVersionException extends Exception {
    public UnSupportedApiVersionException(String message) {
        super(message);
    }
}

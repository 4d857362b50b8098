package errors;

/** A JS API call whose parameters are not valid. */
public class InvalidParamException extends Exception {
    public InvalidParamException(String message) {
        super(message);
    }
}

package app.async;

import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;

/**
 * The app's errors with a code (0 a plain failure, 304 not modified, 404 not found...): made here,
 * thrown or completed into futures, sent between processes as code and message, and read back from
 * whatever wrapper a future put around them.
 */
public final class ErrorFactory {

    /** An error with its code. */
    public static final class CodeException extends RuntimeException {
        public final int code;

        public CodeException(int code, String message) {
            super(message);
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        @Override
        public String toString() {
            return "CodeException(" + code + "): " + getMessage();
        }
    }

    private ErrorFactory() {
    }

    public static CodeException create(int code, String message) {
        return new CodeException(code, message);
    }

    public static CodeException createError(int code, String message) {
        return create(code, message);
    }

    public static CodeException createException(int code, String message) {
        return create(code, message);
    }

    public static CodeException newException(int code, String message) {
        return create(code, message);
    }

    /** The error inside the wrappers that futures put around it. */
    private static Throwable unwrap(Throwable error) {
        Throwable t = error;
        while ((t instanceof CompletionException || t instanceof ExecutionException) && t.getCause() != null) {
            t = t.getCause();
        }
        return t;
    }

    /** The code of an error made here; 0 for any other error and for null. */
    public static int getErrorCode(Throwable error) {
        Throwable t = unwrap(error);
        return t instanceof CodeException ? ((CodeException) t).code : 0;
    }

    public static int errorCodeOf(Throwable error) {
        return getErrorCode(error);
    }

    /** The message of the unwrapped error, else its class name; "" for null. */
    public static String messageOf(Throwable error) {
        Throwable t = unwrap(error);
        if (t == null) {
            return "";
        }
        String message = t.getMessage();
        return message != null ? message : t.getClass().getName();
    }

    public static String errorMessageOf(Throwable error) {
        return messageOf(error);
    }

    /** " code=N message" of an error, for the log. */
    public static String describe(Throwable error) {
        return " code=" + getErrorCode(error) + " " + messageOf(error);
    }
}

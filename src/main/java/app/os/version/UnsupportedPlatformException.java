package app.os.version;

/**
 * The platform does not offer what was asked of it (a system property or version the phone's
 * system lacks).
 */
public class UnsupportedPlatformException extends Exception {
    public UnsupportedPlatformException(String message) {
        super(message);
    }
}

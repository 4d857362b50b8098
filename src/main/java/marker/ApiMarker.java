package marker;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class or member of the account SDKs as part of their public API (kept whole when the app
 * is shrunk). It has no effect at run time.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface ApiMarker {
}

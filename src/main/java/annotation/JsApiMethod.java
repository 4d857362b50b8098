package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the JS API that a web page calls as {@code product.method}: on an executor class (which is
 * registered under that name) or on a method of a web fragment that handles it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface JsApiMethod {
    String product();

    String method();
}

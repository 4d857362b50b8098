/*
 * Runtime-visible annotation for types or fields that names a delegate class; its nullSafe flag
 * defaults to true.
 */
package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface ClassDelegate {

    boolean nullSafe() default true; 
    
    Class<?> value();
}

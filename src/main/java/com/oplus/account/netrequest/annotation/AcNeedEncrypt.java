/*
 * Runtime-visible method annotation marking a request for encryption and carrying a version string
 * that defaults to "V1".
 */
package com.oplus.account.netrequest.annotation;

import marker.ApiMarker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@ApiMarker
public @interface AcNeedEncrypt {
    String version() default "V1";
}

/*
 * Runtime-visible method annotation giving per-request connect, write and read timeouts, each
 * defaulting to 10000.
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
public @interface AcRequestTimeOut {
    int connectTimeOut() default 10000;
    int writeTimeOut() default 10000;
    int readTimeOut() default 10000;
}

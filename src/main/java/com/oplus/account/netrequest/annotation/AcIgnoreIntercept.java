/*
 * Runtime-visible method annotation listing OkHttp Interceptor classes to be skipped for that
 * method's request.
 */
package com.oplus.account.netrequest.annotation;

import marker.ApiMarker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import okhttp3.Interceptor;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@ApiMarker
public @interface AcIgnoreIntercept {
    /**
     * The empty default lists no interceptors.
     */
    Class<? extends Interceptor>[] value() default {};
}

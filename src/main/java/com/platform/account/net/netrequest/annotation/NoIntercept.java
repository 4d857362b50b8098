/*
 * Runtime-retained annotation for methods that holds an array of OkHttp interceptor classes,
 * readable by reflection.
 */
package com.platform.account.net.netrequest.annotation;

import marker.ApiMarker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import okhttp3.Interceptor;

/**
 * 不添加拦截器
 *
 */
@ApiMarker
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface NoIntercept {
    // Defaults to an empty array, so the bare annotation lists no classes.
    Class<? extends Interceptor>[] value() default {};
}

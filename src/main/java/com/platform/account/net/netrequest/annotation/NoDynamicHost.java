package com.platform.account.net.netrequest.annotation;

import marker.ApiMarker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记 不使用 动态域名
 */
@ApiMarker
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface NoDynamicHost {
}

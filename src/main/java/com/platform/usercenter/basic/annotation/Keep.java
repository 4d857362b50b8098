package com.platform.usercenter.basic.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a class whose names must survive shrinking (beans read by JSON or reflection). */
@Retention(RetentionPolicy.CLASS)
public @interface Keep {
}

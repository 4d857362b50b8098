package com.heytap.webpro.score;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The trust score a page's domain needs (for the given permission type) before it may call the
 * executor; see WebProScoreManager.getScore.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsApiScore {
    int permissionType() default 0;

    int score() default 0;
}

package com.heytap.nearx.cloudconfig.anotation

/** On a Map<String, *> parameter: each key is an entry field that must contain its value. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class QueryLike

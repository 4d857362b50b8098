package com.heytap.nearx.cloudconfig.anotation

/** On a config service parameter: the entry field that must equal the argument. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class QueryName(val fieldName: String)

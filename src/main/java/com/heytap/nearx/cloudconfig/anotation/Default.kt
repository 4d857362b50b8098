package com.heytap.nearx.cloudconfig.anotation

/** On a config service parameter: the value returned when the config has no entry. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Default

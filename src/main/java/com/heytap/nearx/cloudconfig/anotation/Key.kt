package com.heytap.nearx.cloudconfig.anotation

/**
 * On a config service method: the config code it reads; with nonull, a parameter marked @Default
 * gives the value when the config has none.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Key(val configId: String = "", val nonull: Boolean = false)

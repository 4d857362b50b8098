package com.heytap.nearx.cloudconfig.anotation

/** On an entity field: which column (data1, data2...) of a config entry fills it. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class FieldIndex(val index: Int)

package com.heytap.nearx.cloudconfig.util

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType

/** The class behind a type: List for List<String>, String[] for a generic array of String... */
fun getRawType(type: Type): Class<*> = when (type) {
    is Class<*> -> type
    is ParameterizedType -> type.rawType as Class<*>
    is GenericArrayType -> java.lang.reflect.Array.newInstance(getRawType(type.genericComponentType), 0).javaClass
    is TypeVariable<*> -> Any::class.java
    is WildcardType -> getRawType(type.upperBounds[0])
    else -> throw IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <$type> is of type ${type.javaClass.name}")
}

/** The index-th type argument, with a wildcard read as its upper bound. */
fun getParameterUpperBound(index: Int, type: ParameterizedType): Type {
    val types = type.actualTypeArguments
    require(index in types.indices) { "Index $index not in range [0,${types.size}) for $type" }
    val paramType = types[index]
    return if (paramType is WildcardType) paramType.upperBounds[0] else paramType
}

/** Whether the type holds a type variable or wildcard anywhere. */
fun hasUnresolvableType(type: Type?): Boolean = when (type) {
    is Class<*> -> false
    is ParameterizedType -> type.actualTypeArguments.any { hasUnresolvableType(it) }
    is GenericArrayType -> hasUnresolvableType(type.genericComponentType)
    is TypeVariable<*>, is WildcardType -> true
    else -> true
}

fun methodError(method: Method, message: String, vararg args: Any?): RuntimeException =
    methodError(method, null, message, *args)

/** An error about a config service method, naming the method. */
fun methodError(method: Method, cause: Throwable?, message: String, vararg args: Any?): RuntimeException =
    IllegalArgumentException(
        String.format(message, *args) + "\n    for method " + method.declaringClass.simpleName + "." + method.name,
        cause,
    )

fun parameterError(method: Method, p: Int, message: String, vararg args: Any?): RuntimeException =
    methodError(method, "$message (parameter #${p + 1})", *args)

/** Checks that a config service is an interface of its own (no type parameters, no super interfaces). */
fun <T> validateServiceInterface(service: Class<T>) {
    require(service.isInterface) { "API declarations must be interfaces." }
    require(service.interfaces.isEmpty()) { "API interfaces must not extend other interfaces." }
}

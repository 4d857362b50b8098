package com.heytap.nearx.cloudconfig.proxy

import com.heytap.nearx.cloudconfig.bean.EntityQueryParams
import com.heytap.nearx.cloudconfig.util.parameterError
import java.lang.reflect.Method

/** Puts one argument of a config service method into the query (see MethodParams). */
abstract class ParameterHandler<T> {
    abstract fun apply(params: EntityQueryParams, value: T?)

    /** @Default: the value given when nothing matches. */
    class DefaultValue<T>(private val method: Method, private val p: Int) : ParameterHandler<T>() {
        override fun apply(params: EntityQueryParams, value: T?) {
            params.defaultValue = value
        }
    }

    /** @QueryName: the field must equal the argument. */
    class QueryName<T>(private val method: Method, private val p: Int, private val fieldName: String) : ParameterHandler<T>() {
        override fun apply(params: EntityQueryParams, value: T?) {
            if (value == null) throw parameterError(method, p, "Query value for \"$fieldName\" must not be null.")
            params.queryMap[fieldName] = value.toString()
        }
    }

    /** @QueryMap: each key's field must equal its value. */
    class QueryMap<T>(private val method: Method, private val p: Int) : ParameterHandler<T>() {
        override fun apply(params: EntityQueryParams, value: T?) {
            params.queryMap.putAll(entries(method, p, value))
        }
    }

    /** @QueryLike: each key's field must contain its value. */
    class QueryLike<T>(private val method: Method, private val p: Int) : ParameterHandler<T>() {
        override fun apply(params: EntityQueryParams, value: T?) {
            params.queryLike.putAll(entries(method, p, value))
        }
    }

    internal companion object {
        fun entries(method: Method, p: Int, value: Any?): Map<String, String> {
            val map = value as? Map<*, *> ?: throw parameterError(method, p, "Query map was null.")
            return map.entries.associate { (key, entry) ->
                if (key == null || entry == null) throw parameterError(method, p, "Query map contained a null key or value.")
                key.toString() to entry.toString()
            }
        }
    }
}

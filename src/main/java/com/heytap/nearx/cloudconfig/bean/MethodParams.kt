/*
 * Builds, by reflection, the description of one cloud-config interface method: the config id it
 * reads and one handler per parameter. parseAnnotations hands the method to a Builder, whose build
 * first resolves the id and nonull flag from a @Key annotation or from CloudConfigCtrl's info for
 * the declaring class, and reconciles the config type stored on that id's trace. It then walks the
 * parameters, turning the single recognised annotation on each into a ParameterHandler.
 * Annotations it does not know are passed on to CloudConfigCtrl.parseParamsHandler, and a
 * parameter with no handler keeps null.
 */
package com.heytap.nearx.cloudconfig.bean

import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.anotation.Default
import com.heytap.nearx.cloudconfig.anotation.Key
import com.heytap.nearx.cloudconfig.anotation.QueryLike
import com.heytap.nearx.cloudconfig.anotation.QueryMap
import com.heytap.nearx.cloudconfig.anotation.QueryName
import com.heytap.nearx.cloudconfig.proxy.ParameterHandler
import com.heytap.nearx.cloudconfig.util.getParameterUpperBound
import com.heytap.nearx.cloudconfig.util.getRawType
import com.heytap.nearx.cloudconfig.util.hasUnresolvableType
import com.heytap.nearx.cloudconfig.util.methodError
import com.heytap.nearx.cloudconfig.util.parameterError
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Inspect the method and extract parameter information.
 */
internal class MethodParams private constructor(
        internal val moduleId: String,
        internal val method: Method,
        internal val parameterHandlers: Array<ParameterHandler<Any>?>) {

    companion object {
        fun parseAnnotations(ccfit: CloudConfigCtrl, method: Method): MethodParams {
            return Builder(ccfit, method).build()
        }
    }

    internal class Builder(private val ccfit: CloudConfigCtrl, private val method: Method) {
        private val methodAnnotations = method.annotations
        private val parameterAnnotationsArray = method.parameterAnnotations
        private var parameterHandlers: Array<ParameterHandler<Any>?>? = null
        /**
         * If reading the generic parameter types throws, an empty array is used instead, and every
         * handler then stays null.
         */
        private val parameterTypes = try {
            method.genericParameterTypes
        } catch (e: Throwable) {
            arrayOf<Type>()
        }


        private fun checkAnnotationParamenter(p: Int, type: Type) {
            validateResolvableType(p, type)

            val ignore = type
            val cz: Class<*> = getRawType(type)
            if (Map::class.java.isAssignableFrom(cz)) {
                val supertype = Util.getSupertype(ignore, cz, Map::class.java)
                if (supertype is ParameterizedType) {
                    val keyClass = getParameterUpperBound(0, supertype)
                    if (String::class.java != keyClass) {
                        throw parameterError(method, p, "@QueryMap or @QueryLike keys must be" +
                                " of type String: $keyClass")
                    }
                } else {
                    throw parameterError(method, p, "Map must include generic types (e.g., Map<String, String>)")

                }
            } else {
                throw parameterError(method, p, "@QueryMap or @QueryLike parameter type must be Map.")
            }
        }

        private fun parseMethodAnnotation(): Pair<String, Boolean> {
            var annotateId = ""
            var nonull = false
            var configType = -1
            methodAnnotations.forEach {
                if (it is Key) {
                    // A second @Key is caught only when the first one set a non-blank id.
                    if (!annotateId.isBlank()) methodError(method, "unsupport duplicate Key annotation")
                    annotateId = it.configId
                    nonull = it.nonull
                    configType = 0
                }
            }
            if (annotateId.isBlank()) {
                //解析 Config 注解
                annotateId = ccfit.innerConfigInfo(method.declaringClass).first
            }
            if (annotateId.isBlank()) throw IllegalArgumentException("Key method annotation is required.")
            val configTrace = ccfit.trace(annotateId)
            if (configType == -1) {
                configType = ccfit.innerConfigInfo(method.declaringClass).second
            }
            //防止出现配置异常的情况
            if (configTrace.configType == 0) {
                if (configType > 0)
                    configTrace.configType = configType
                else {
                    configTrace.configType = 1
                    ccfit.getLogger().w("MethodParams", "ConfigType类型未设置!....请检查Type类型参数设置! ", null)
                }
            } else if (configTrace.configType != configType) {
                ccfit.getLogger().w("MethodParams", "@Config注解设置Type与Trace中的type类型不一致.ConfigTrace configType：${configTrace.configType}  Config configType：$configType", null)
            }
            return annotateId to nonull
        }

        /**
         * Every annotation on the parameter is offered to parseParameterAnnotation. More than one
         * non-null handler is an error, and a null or empty annotation array yields null.
         */
        private fun parseParameter(p: Int, parameterType: Type, annotations: Array<Annotation>?): ParameterHandler<Any>? {
            var result: ParameterHandler<Any>? = null
            if (annotations != null && !annotations.isEmpty()) {
                annotations.forEach {
                    val annotation = parseParameterAnnotation(p, parameterType, annotations, it)
                    if (annotation != null) {
                        if (result != null) {
                            throw parameterError(method, p, "Multiple annotations found, only one allowed.")
                        }
                        result = annotation
                    }
                }
            }

            return result
        }

        /**
         * Built-in annotations are handled first. For any other annotation the when yields null,
         * so the Elvis asks ccfit.parseParamsHandler, which receives the full annotation array and
         * may also return null.
         */
        private fun parseParameterAnnotation(p: Int, type: Type, annotations: Array<Annotation>, annotation: Annotation): ParameterHandler<Any>? {
            val result = when (annotation) {
                is Default -> {
                    validateResolvableType(p, type)
                    ParameterHandler.DefaultValue(method, p)
                }
                is QueryName -> {
                    validateResolvableType(p, type)
                    ParameterHandler.QueryName(method, p, annotation.fieldName)
                }
                is QueryMap -> {
                    checkAnnotationParamenter(p, type)
                    ParameterHandler.QueryMap(method, p)
                }
                is QueryLike -> {
                    checkAnnotationParamenter(p, type)
                    ParameterHandler.QueryLike(method, p)
                }
                else -> null
            } ?: ccfit.parseParamsHandler(method, p, type, annotations, annotation)
            return result
        }

        private fun parseParameterHandlerAnnotation(nonull: Boolean) {
            var default = false
            val parameterCount: Int = parameterAnnotationsArray.size
            parameterHandlers = arrayOfNulls(parameterCount)
            //遍历参数
            for (p in 0 until parameterCount) {
                parameterHandlers?.run {
                    // return@run leaves only this iteration's run block, so the loop goes on and
                    // every slot stays null.
                    if (parameterTypes.isEmpty()) return@run

                    val parameterType: Type = parameterTypes[p]
                    this[p] = parseParameter(p, parameterType, parameterAnnotationsArray[p])
                    if (this[p] is ParameterHandler.DefaultValue) {
                        if (default) methodError(method, "unspport duplicate default annotation")
                        default = true
                    }
                }
            }

            // A @Key with nonull set needs a @Default parameter to supply the fallback value.
            if (nonull && !default) {
                methodError(method, "you must annotate at least one param with @Default if you want a default value")
            }

        }

        private fun validateResolvableType(p: Int, type: Type) {
            if (hasUnresolvableType(type)) {
                throw parameterError(method, p, "Parameter type must not include a type variable or wildcard: %s", type)
            }
        }


        /**
         * The method annotations must be parsed first, because the parameter pass needs nonull.
         * That pass always assigns parameterHandlers, so the !! holds.
         */
        fun build(): MethodParams {
            val (annotateId, nonull) = parseMethodAnnotation()
            parseParameterHandlerAnnotation(nonull)
            return MethodParams(annotateId, method, parameterHandlers!!)
        }
    }
}

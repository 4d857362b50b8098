package com.heytap.nearx.cloudconfig.anotation

import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.proxy.ParameterHandler
import java.lang.reflect.Method
import java.lang.reflect.Type

/** Turns a parameter annotation the cloud config does not know into a query part. */
interface AnnotationParser {
    fun isSupport(annotation: Annotation): Boolean

    fun <H> parseParamAnnotationHandler(
        cloudConfig: CloudConfigCtrl,
        method: Method,
        parameterIndex: Int,
        type: Type,
        annotations: Array<Annotation>,
        annotation: Annotation,
    ): ParameterHandler<H>?
}

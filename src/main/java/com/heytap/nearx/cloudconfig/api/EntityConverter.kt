/*
 * Declares a converter that turns a value of one type into another, plus two open factory classes
 * whose default methods return null, signalling that no converter is offered for the requested
 * types.
 */
package com.heytap.nearx.cloudconfig.api

import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.bean.CoreEntity

import java.io.IOException
import java.lang.reflect.Type

/**
 * 实体转换器,把[F]类型的值转换为[T]类型
 */
interface EntityConverter<F, T> {

    /**
     * 实体之间的转换,需要子类实现
     */
    @Throws(IOException::class)
    fun convert(value: F): T

    /**
     * 转换器构建的工厂
     */
    open class Factory {
        open fun <T> entityConverter(
            type: Type,
            annotations: Array<Annotation>,
            retrofit: CloudConfigCtrl
        ): EntityConverter<CoreEntity, T>? {
            // A subclass overrides this only for the target types it can handle and keeps null for
            // the rest.
            return null
        }
    }

    /**
     * 子转换工厂
     */
    open class ConverterFactory {
        /**
         * Unlike Factory, the input type here is generic too, selected by inType and outType
         * instead of being fixed to CoreEntity.
         */
        open fun <In, Out> createConverter(
            retrofit: CloudConfigCtrl,
            inType: Type,
            outType: Type
        ): EntityConverter<In, Out>? {
            return null
        }
    }

}

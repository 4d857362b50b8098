/*
 * Turns a CoreEntity, a record of up to nineteen text columns named data1 to data19, into a value
 * of the requested type, and rewrites query maps from field names to those column names. For
 * String and the primitive kinds, convert reads only data1. For any other class, it creates an
 * instance by reflection and fills each field marked with FieldIndex from the column with that
 * index, using convertToBase for the parsing. The two companion factories build instances for the
 * surrounding CloudConfigCtrl.
 */
package com.heytap.nearx.cloudconfig.impl

import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.anotation.FieldIndex
import com.heytap.nearx.cloudconfig.api.EntityConverter
import com.heytap.nearx.cloudconfig.api.QueryConverter
import com.heytap.nearx.cloudconfig.bean.CoreEntity
import com.heytap.nearx.cloudconfig.util.LogUtils
import java.lang.annotation.Annotation
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/**
 *@Description:  实体转换
 */
class EntityConverterImpl<T>(
    val type: Type,
    val annotations: Array<Annotation>,
    val retrofit: CloudConfigCtrl
) : EntityConverter<CoreEntity, T>, QueryConverter {

    companion object {
        /**
         * Builds a converter for any requested type, with no check on the input type.
         */
        val DEFAULT = object :
            EntityConverter.Factory {
            override fun <T> entityConverter(
                type: Type,
                annotations: Array<Annotation>,
                retrofit: CloudConfigCtrl
            ): EntityConverter<CoreEntity, T> {
                return EntityConverterImpl(type, annotations, retrofit)
            }
        }

        val CoreEntityFactory = object :
            EntityConverter.ConverterFactory {

            // Gives this converter only when the input is exactly CoreEntity. It drops the
            // annotations by passing an empty array, and leaves every other input type to the
            // interface's default createConverter.
            override fun <In, Out> createConverter(
                retrofit: CloudConfigCtrl,
                inType: Type,
                outType: Type
            ): EntityConverter<In, Out> {
                if (inType == CoreEntity::class.java) {
                    return EntityConverterImpl<Out>(outType, arrayOf(), retrofit) as EntityConverter<In, Out>
                }
                return super.createConverter(retrofit, inType, outType)
            }
        }
    }

    //基本类型转换
    private fun convertToBase(entity: String, type: Type): Any? {
        // Parses one column into the field's type. Only String and the primitive classes match, so
        // a boxed field such as java.lang.Integer falls to else and gets null. A failed parse also
        // gives null, for example "abc" for an int. Boolean uses toBoolean, which is true only for
        // "true" in any letter case, so "1" gives false.
        return when {
            type == String::class.java -> {
                entity
            }
            type ==   Short::class.javaPrimitiveType-> {
                entity.toShortOrNull()
            }
            type ==    Int::class.javaPrimitiveType -> {
                entity.toIntOrNull()
            }
            type == Long::class.javaPrimitiveType  -> {
                entity.toLongOrNull()
            }
            type == Float::class.javaPrimitiveType -> {
                entity.toFloatOrNull()
            }
            type ==  Double::class.javaPrimitiveType -> {
                entity.toDoubleOrNull()
            }

            type == Boolean::class.javaPrimitiveType -> {
                entity.toBoolean()
            }
            else -> null
        }
    }

    //复杂类型转换
    private fun convertToObj(entity: CoreEntity): T? {
        // The cast to Class throws for a type that is not a plain class, such as a parameterized
        // type. It also throws when newInstance finds no usable no-argument constructor. Either
        // failure is caught below, logged, and the method returns null.
        try {
            (type as Class<out T>).run {
                val rt = newInstance()
                rt?.run {
                    // Only fields declared on this class are visited, not inherited ones. For
                    // example, a field marked FieldIndex(index = 3) of type int with data3 "42"
                    // receives 42.
                    declaredFields.forEach {
                        it.getAnnotation(FieldIndex::class.java)?.run {
                            //根据注解index反射设置字段的值
                            val value: Any? = when (this.index) {
                                1 -> convertToBase(entity.data1, it.type)
                                2 -> convertToBase(entity.data2, it.type)
                                3 -> convertToBase(entity.data3, it.type)
                                4 -> convertToBase(entity.data4, it.type)
                                5 -> convertToBase(entity.data5, it.type)
                                6 -> convertToBase(entity.data6, it.type)
                                7 -> convertToBase(entity.data7, it.type)
                                8 -> convertToBase(entity.data8, it.type)
                                9 -> convertToBase(entity.data9, it.type)
                                10 -> convertToBase(entity.data10, it.type)
                                11 -> convertToBase(entity.data11, it.type)
                                12 -> convertToBase(entity.data12, it.type)
                                13 -> convertToBase(entity.data13, it.type)
                                14 -> convertToBase(entity.data14, it.type)
                                15 -> convertToBase(entity.data15, it.type)
                                16 -> convertToBase(entity.data16, it.type)
                                17 -> convertToBase(entity.data17, it.type)
                                18 -> convertToBase(entity.data18, it.type)
                                19 -> convertToBase(entity.data19, it.type)
                                else -> null
                            }

                            // A null result, from an index outside 1 to 19, an unmatched type or a
                            // failed parse, leaves the field at the value the constructor gave it.
                            value?.run {
                                it.isAccessible = true

                                it.set(rt, value)
                            }
                        }
                    }
                }
                return rt
            }
        } catch (e: Throwable) {
            LogUtils.w("EntityConverterImpl", e.message ?: "convertToObjError", e)
        }

        return null
    }

    override fun convertQuery(value: Map<String, String>): Map<String, String> {
        try {
            // Object.isAssignableFrom is false for primitive classes, so primitives and String
            // return the map unchanged at the end. For example, {"name": "x"} with a field name
            // marked FieldIndex(index = 2) becomes {"data2": "x"}. Keys with no matching field, or
            // whose field has no annotation, are dropped.
            if(Any::class.java.isAssignableFrom(type as Class<*>) && type != String::class.java) {
                val result = ConcurrentHashMap<String, String>()
                //遍历目标类的字段
                type.declaredFields?.filter {
                    //如果map里有这个字段
                    value.containsKey(it.name)
                }?.forEach {
                    //得到字段处注解
                    it.getAnnotation(FieldIndex::class.java)?.run {
                        //注解不为空，得到map对应key的值
                        result["data${this.index}"] = "${value[it.name]}"

                    }
                }
                return result
            }

        } catch (e: Throwable) {
            LogUtils.w("EntityConverterImpl", e.message ?: "convertQueryError", e)
        }

        return value
    }


    /**
     * Scalar targets read data1 alone, and a null or unparsable data1 gives null. Any other type
     * goes through convertToObj, which also returns null on failure.
     */
    override fun convert(value: CoreEntity): T? {

        when (type) {
            String::class.java -> {
                return value.data1 as? T?

            }
            Short::class.javaPrimitiveType -> {
                return value.data1?.toShortOrNull() as? T?


            }
            Int::class.javaPrimitiveType -> {
                return value.data1?.toIntOrNull()  as? T?

            }
            Long::class.javaPrimitiveType -> {
                return value.data1?.toLongOrNull()  as? T?

            }
            Float::class.javaPrimitiveType -> {
                return value.data1?.toFloatOrNull()  as? T?

            }
            Double::class.javaPrimitiveType -> {
                return value.data1?.toDoubleOrNull()  as? T?

            }
            Boolean::class.javaPrimitiveType -> {
                return value.data1?.toBoolean() as? T?
            }

            else -> {
                return convertToObj(value)
            }
        }
    }
}

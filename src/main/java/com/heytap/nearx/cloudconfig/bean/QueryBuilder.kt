/*
 * Collects exact-match conditions, like-conditions, an optional fallback value and a target entity
 * type for one config code, then passes them to QueryExecutor either as a direct lookup or as an
 * Observable. Builders are created only through the internal from factory. defaultValue, where and
 * whereLike return the same instance so calls chain. Each terminal method sets the type fields,
 * validates the default, then builds an EntityQueryParams from the current state. That state stays
 * on the instance, so a later terminal call on the same builder sees every field set by earlier
 * calls.
 */
package com.heytap.nearx.cloudconfig.bean

import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.impl.QueryExecutor
import com.heytap.nearx.cloudconfig.observable.Observable
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

class QueryBuilder private constructor(
        private val cloudConfig: CloudConfigCtrl,
        private val configCode: String
){

    /**
     * putAll merges into this map, so a key given twice keeps the last value passed to where.
     */
    private val queryMap: MutableMap<String, String> = ConcurrentHashMap()
    private val queryLike: MutableMap<String, String> = ConcurrentHashMap()
    private var defaultValue: Any? = null
    /**
     * Any accepts every default value in the single-entity check, until a terminal method replaces
     * it.
     */
    private var entityType: Class<*> = Any::class.java
    /**
     * Stays null for query and observable, which is what selects the single-entity branch of
     * checkDefaultValue.
     */
    private var collectionType:Type? = null

    internal companion object {
        internal fun from(
                cloudConfig: CloudConfigCtrl,
                configCode: String
        ): QueryBuilder = QueryBuilder(
                cloudConfig,
                configCode
        )
    }


    fun defaultValue(value: Any): QueryBuilder = this.apply { this.defaultValue = value }

    fun where(condition: Map<String, String>):QueryBuilder = this.apply { queryMap.putAll(condition) }

    fun whereLike(condition: Map<String, String>):QueryBuilder = this.apply { queryLike.putAll(condition) }

    fun <T> observableList(
            entityClass: Class<T>
    ): Observable<List<T?>> = this.apply {
        collectionType = List::class.java
        entityType = entityClass
        checkDefaultValue()
    }.realObservable()


    fun <T> observable(
            entityClass: Class<T>
    ): Observable<T?> = this.apply {
        entityType = entityClass
        checkDefaultValue()
    }.realObservable()

    fun <T> queryList(
            entityClass: Class<T>
    ): List<T?> = this.apply {
        collectionType = List::class.java
        entityType = entityClass
        checkDefaultValue()
    }.realQuery()


    fun <T> query(
            entityClass: Class<T>
    ): T? = this.apply {
        entityType = entityClass
        checkDefaultValue()
    }.realQuery()

    /**
     * Does nothing when no default was given. For a single entity, the default's runtime class
     * must be assignable to entityType. For a list, the default must be a List, and only its first
     * element's class is checked, so with entityType String, listOf("a") passes and listOf(1)
     * fails with IllegalArgumentException. An empty list always passes.
     */
    private fun checkDefaultValue() {
        defaultValue?.let {
            if (collectionType == null){
                require(entityType.isAssignableFrom(it::class.java)){
                    "QueryParams -> DefaultValue Error: $defaultValue must be typeOf $entityType"
                }
            }else{
                if (it !is List<*>){
                    throw IllegalArgumentException("QueryParams -> DefaultValue Error: $defaultValue must be typeOf $collectionType")
                }
                val isEntityList = if (it.isEmpty())true else entityType.isAssignableFrom(it.first()!!::class.java)
                require(isEntityList){
                    "QueryParams -> DefaultValue Error: $defaultValue must be typeOf List<$entityType>"
                }
            }
        }
    }

    private fun <R> realQuery(): R {
        // Without a collection type the entity class fills both leading slots, for example
        // listOf(String, String, String) for query(String::class.java).
        val realCollectionType = collectionType ?: entityType
        return QueryExecutor.newQuery(cloudConfig, configCode).queryEntities(
                EntityQueryParams(
                        configCode,
                        queryMap,
                        queryLike,
                        defaultValue,
                        null,
                        listOf(realCollectionType, realCollectionType, entityType)
                )
        )
    }

    private fun <R> realObservable(): Observable<R> {
        // The result is asserted with !!, so a null from queryEntities surfaces here as a
        // NullPointerException.
        return QueryExecutor.newQuery(cloudConfig, configCode, true).queryEntities(
                EntityQueryParams(
                        configCode,
                        queryMap,
                        queryLike,
                        defaultValue,
                        null,
                        listOf(Observable.javaClass, collectionType ?: entityType, entityType)
                )
        )!!
    }
}

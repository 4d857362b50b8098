/*
 * Runs a query for one config code against the entity provider created for it at construction,
 * then shapes the rows through an IDataWrapper. newQuery picks either this synchronous form or the
 * Observable-based subclass. For database-backed configs, rows pass through an entity converter
 * looked up for the query's entity type, and that converter may rewrite the query's key maps
 * before the rows are fetched. Any failure during a query is logged and answered with the
 * wrapper's result for an empty list, so the query's defaults still apply.
 */
package com.heytap.nearx.cloudconfig.impl

import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.api.EntityConverter
import com.heytap.nearx.cloudconfig.api.EntityProvider
import com.heytap.nearx.cloudconfig.api.QueryConverter
import com.heytap.nearx.cloudconfig.bean.CoreEntity
import com.heytap.nearx.cloudconfig.bean.EntityQueryParams
import java.util.concurrent.atomic.AtomicBoolean

internal open class QueryExecutor<T>(
    private val cloudConfig: CloudConfigCtrl,
    val configCode: String
) {

    companion object {

        fun <T> newQuery(
            cloudConfig: CloudConfigCtrl,
            configCode: String,
            async: Boolean = false
        ): QueryExecutor<T> {
            return if (async) {
                ObservableQueryExecutor(cloudConfig, configCode)
            } else {
                QueryExecutor(cloudConfig, configCode)
            }
        }

    }

    /**
     * Log tag shared with the subclass, built from the config code.
     */
    val TAG = "Observable[$configCode]"

    @Suppress("UNCHECKED_CAST")
    private val entityProvider = cloudConfig.newEntityProvider(
        configCode = configCode,
        configType = cloudConfig.getConfigsCodeType(configCode)
    ) as EntityProvider<Any>

    /**
     * Set after the first conversion of the query maps; later queries through this executor keep
     * their maps exactly as given.
     */
    private val isQueryConverted = AtomicBoolean(false)

    /**
     * Replaces the map's contents with the converter's output: convertQuery reads the map first,
     * and only then is the map cleared and refilled. A null or empty map, or a converter that is
     * not a QueryConverter, leaves the map unchanged.
     */
    private fun convertQueryParams(queryConverter: Any?, queryMap: MutableMap<String, String>?) {
        if (queryMap.isNullOrEmpty())
            return
        if (queryConverter is QueryConverter) {
            queryMap.putAll(queryConverter.convertQuery(queryMap).apply {
                queryMap.clear()
            })
        }// else do nothing .. 
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> entityConverter(
        queryParams: EntityQueryParams,
        entityClass: Class<T>
    ): EntityConverter<T, Any>? {
        return cloudConfig.entityConverter(entityClass, queryParams.entityType()).also {
            if (queryParams.queryMap.isNullOrEmpty() && queryParams.queryLike.isNullOrEmpty())
                return@also
            if (isQueryConverted.get())
                return@also
            convertQueryParams(it, queryParams.queryMap)
            convertQueryParams(it, queryParams.queryLike)
            isQueryConverted.set(true)
        }
    }

    fun <R> realQuery(queryParams: EntityQueryParams, adapter: IDataWrapper): R {
        try {
            // Providers are tested in this order, so a provider matching several types takes the
            // first branch. Each DB row goes through the converter when one exists and is kept raw
            // when the converter is missing or returns null; any other provider yields an empty
            // list.
            val queryList = when (entityProvider) {
                is EntityDBProvider -> {
                    val convert = entityConverter(queryParams, CoreEntity::class.java)
                    (entityProvider as EntityDBProvider).queryEntities(queryParams)
                        .map { convert?.convert(it) ?: it }
                }
                is EntityPluginFileProvider -> {
                    (entityProvider as EntityPluginFileProvider).queryEntities(queryParams)
                }
                is EntityFileProvider -> {
                    (entityProvider as EntityFileProvider).queryEntities(queryParams)
                }
                else -> emptyList()
            }
            cloudConfig.logger.info(
                "Query[$configCode]",
                "\n$queryParams, \n" +
                        "EntityProvider：${entityProvider::class.java.simpleName}, \n" +
                        "QueryResult：$queryList"
            )
            return adapter.wrap<Any, R>(queryParams, queryList)
        } catch (t: Throwable) {
            cloudConfig.logger.error(
                "Query[$configCode]",
                "query entities failed , reason is $t"
            )
            // An empty list makes the wrapper fall back to the query's default value rather than
            // passing the error on to the caller.
            return adapter.wrap<T, R>(queryParams, emptyList())
        }
    }

    open fun <R> queryEntities(
        queryParams: EntityQueryParams,
        adapter: IDataWrapper = IDataWrapper.Default
    ): R {
        return realQuery(queryParams, adapter)
    }
}

/*
 * Resolves the country or area host entries for cloud config queries that return AreaHostEntity.
 * The companion factory picks this adapter for a bare or List-wrapped AreaHostEntity return type,
 * or for an Observable around either one. wrap reads the config code, country code and source host
 * from the query's ext info. Any entry with no host gets one spliced from the area code, and if
 * the query found nothing, one spliced entry is tried instead. The resulting list is then passed
 * to EntitiesAdapterImpl.wrap.
 */
package com.heytap.nearx.cloudconfig.impl

import logging.Logger

import android.net.Uri

import com.heytap.nearx.cloudconfig.AreaHostEntity
import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.api.EntityAdapter
import com.heytap.nearx.cloudconfig.bean.EntityQueryParams
import com.heytap.nearx.cloudconfig.observable.Observable
import com.heytap.nearx.cloudconfig.util.getParameterUpperBound
import com.heytap.nearx.cloudconfig.util.getRawType

import java.lang.annotation.Annotation
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.InetAddress
import java.util.Locale

/**
 * Passes all constructor arguments unchanged to EntitiesAdapterImpl; the factory sets isAsync to
 * true only for an Observable return type.
 */
class AreaHostAdapter<T: Any, R: Any>(
    val cloudConfig: CloudConfigCtrl,
    returnType: Type,
    entityType: Type,
    isAsync: Boolean,
) : EntitiesAdapterImpl<T, R>(cloudConfig, returnType, entityType, isAsync) {

    private val logger: Logger = cloudConfig.getLogger()

    companion object {
        val FACTORY = object : EntityAdapter.Factory {
            // Looks through one List layer. For example, List<AreaHostEntity> resolves to
            // AreaHostEntity, while any other raw type is returned as it is.
            fun entityType(returnType: Type, entityType: Type): Type =
                when (entityType) {
                    List::class.java -> getRawType(getParameterUpperBound(0, returnType as ParameterizedType))
                    else -> entityType
                }

            override fun get(
                returnType: Type,
                annotations: Array<Annotation>,
                cloudConfig: CloudConfigCtrl
            ): EntityAdapter<*, *>? {
                // For a synchronous return type, the raw type (List or AreaHostEntity itself) is
                // what reaches the adapter as entityType.
                val entityType = getRawType(returnType)
                val entityT = entityType(returnType, entityType)
                if (entityT == AreaHostEntity::class.java) {
                    return AreaHostAdapter<Any, Any>(cloudConfig, returnType, entityType, false)
                }
                // Past this point, only a parameterized Observable can still match, and its first
                // type argument is checked the same way, including one List layer.
                if (returnType !is ParameterizedType) {
                    return null
                }

                val upperBound = getParameterUpperBound(0, returnType)
                val upperBoundType = getRawType(upperBound)
                if (entityType == Observable::class.java &&
                    entityType(upperBound, upperBoundType) == AreaHostEntity::class.java
                ) {
                    return AreaHostAdapter<Any, Any>(cloudConfig, returnType, upperBoundType, true)
                }
                return null
            }
        }
    }

    /**
     * URL_REGEX only decides whether sourceHost looks like a host at all. HOST_REGEX is the
     * fallback for pulling the host out when Uri.parse finds none, as with a string that has no
     * scheme.
     */
    private val URL_REGEX = "((http|ftp|https):\\/\\/)?[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&:/~\\+#]*[\\w\\-\\@?^=%&/~\\+#])?".toRegex()
    private val HOST_REGEX = "[0-9a-zA-Z]([-.\\w]*[0-9a-zA-Z])*(:(0-9)*)*".toRegex()

    private fun logAreaHost(message: String, code: String = "") {
        Logger.info(logger, "DynamicAreaHost[$code]", message)
    }

    /**
     * Returns an empty list when there is no network, the source host is unusable or the spliced
     * name does not resolve by DNS. It returns null only when no host can be extracted, and a
     * single entry on success. The DNS lookup blocks the calling thread.
     */
    private fun spliceAreaHost(configCode: String,
                               areaCode: String,
                               sourceHost: String?,
                               tag: String = ""): List<AreaHostEntity>? {
        if (!cloudConfig.isNetworkAvailable()) {
            logAreaHost("②>> 降级拼接域名失败，无可用网络", configCode)
            return emptyList()
        }

        if (sourceHost.isNullOrEmpty() || !URL_REGEX.containsMatchIn(sourceHost)) {
            logAreaHost("②>> 降级拼接域名失败，未知的域名: $sourceHost", configCode)
            return emptyList()
        }
        val host = (Uri.parse(sourceHost).host ?: HOST_REGEX.find(sourceHost)?.value) ?: return null
        val head = host.split(".")[0]
        // The area code goes into the first label, lowercased. For example, host "api.example.com"
        // with area "IN" becomes "api-in.example.com".
        val newHost = host.replaceFirst(head, "$head-${areaCode.lowercase(Locale.getDefault())}")
        // An unresolvable name throws UnknownHostException; runCatching turns that into an empty
        // array, so the lookup only falls through to the failure log.
        val models = runCatching { InetAddress.getAllByName(newHost) }.getOrDefault(emptyArray())
        if (models.isEmpty()) {
            logAreaHost("②>> 降级拼接域名失败，未知的域名: $newHost", configCode)
        } else {
            logAreaHost("②>> 使用域名降级策略, 尝试拼接域名: $newHost", configCode)
            return listOf(
                AreaHostEntity(areaCode, sourceHost.replaceFirst(host, newHost),
                    areaCode, tag, 2)
            )
        }
        return emptyList()
    }


    override fun <ResultT, ReturnT> wrap(
        queryParams: EntityQueryParams,
        queryList: List<ResultT>?
    ): ReturnT {
        val defaultValue = queryParams.getDefaultValue()
        val extInfo = queryParams.getExtInfo()
        val configCode = extInfo["config_code"]?.toString() ?: ""
        // An extInfo country code takes precedence over the default value's countryCode when
        // splicing below.
        val countryCode = extInfo["countryCode"]?.toString()
        val areaHost = extInfo["areaHost"]?.toString()

        val (dCountryCode, dAreaHost) = when (defaultValue) {
            is AreaHostEntity -> Pair(defaultValue.countryCode ?: "", defaultValue.host)
            else -> Pair("", "")
        }

        // With no query results, splicing produces at most one entry. That entry is built from the
        // country code rather than from any stored area.
        val list =  if(queryList.isNullOrEmpty()) {
            logAreaHost("①>> 未查询到匹配的国家或地区码和对应域名", configCode)
            spliceAreaHost(configCode, countryCode?: dCountryCode, areaHost)
        } else {
            // Every matched entity gets state 1. An entity with an empty host but a known area is
            // replaced by its spliced entry, or by null if splicing fails, so the list can hold
            // nulls.
            queryList.map {
                var areaHostEntity: Any? = it
                if (areaHostEntity is AreaHostEntity) {
                    areaHostEntity.state = 1
                    val host = areaHostEntity.host
                    if (host.isNullOrEmpty() && areaHostEntity.area.isNotEmpty()) {
                        val list = spliceAreaHost(configCode, areaHostEntity.area, areaHost, areaHostEntity.tag)
                        areaHostEntity = list?.firstOrNull()
                    }
                }
                areaHostEntity
            }.also { logAreaHost("①>> 查询匹配的国家或地区码和对应域名为： $queryList", configCode) }
        }
        return super.wrap(queryParams, list)
    }
}

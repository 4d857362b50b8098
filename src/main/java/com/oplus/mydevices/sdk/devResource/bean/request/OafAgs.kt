package com.oplus.mydevices.sdk.devResource.bean.request

/**
 * A device-resource request body: the resources asked for, who asks, the resource type, the
 * requesting device ids (hashed) and the request version. Its JSON is the request body; the JSON
 * of aids is the cache key.
 */
data class OafAgs(
    val aids: List<Aids>,
    val condition: Condition,
    val type: Int,
    val ids: List<String>,
    val version: Int,
)

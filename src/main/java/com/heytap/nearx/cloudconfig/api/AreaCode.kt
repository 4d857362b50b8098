/*
 * Builds an area's update-check URL from its host plus a fixed path.
 */
package com.heytap.nearx.cloudconfig.api

fun AreaCode.areaUrl() = host() + "/v2/checkUpdate"

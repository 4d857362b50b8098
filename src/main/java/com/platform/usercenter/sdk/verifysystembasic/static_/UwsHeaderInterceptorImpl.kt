/*
 * Builds the standard headers handed to web pages. getH5HeaderInfo merges two helper-built header
 * maps and adds the device id and talk-back state. It then copies the result into one JSON object
 * kept on the instance.
 */
package com.platform.usercenter.sdk.verifysystembasic.static_

import android.content.Context
import com.heytap.webpro.jsbridge.interceptor.impl.HeaderInterceptor
import com.platform.usercenter.BaseApp
import com.platform.usercenter.network.header.UCDefaultBizHeader
import com.platform.usercenter.network.header.UCHeaderHelperV1
import com.platform.usercenter.network.header.UCHeaderHelperV2
import com.platform.usercenter.sdk.verifysystembasic.utils.TelephonyManagerUtils
import com.platform.usercenter.tools.log.UCLogUtil
import org.json.JSONObject

/**
 * 用于 uws 填充标准头
 *
 */
class UwsHeaderInterceptorImpl(deviceId: String) : HeaderInterceptor() {
    var deviceId: String

    /**
     * The same JSONObject is reused and returned on every call. Keys from earlier calls stay
     * unless they are overwritten, and every caller holds this one object.
     */
    var sHeadJSON: JSONObject

    init {
        this.deviceId = deviceId
        sHeadJSON = JSONObject()
    }

    /**
     * Keys already in obj are overwritten. An exception stops the copy partway and is only logged,
     * so entries copied before it remain.
     */
    private fun putMapToJson(map: Map<String, String>, obj: JSONObject) {
        if (map.isNotEmpty()) {
            try {
                for (key in map.keys) {
                    obj.put(key, map[key])
                }
            } catch (e: Exception) {
                UCLogUtil.e(e)
            }
        }
    }

    override fun getH5HeaderInfo(context: Context?, domain: String): JSONObject? {
        val header = UCDefaultBizHeader()
        val headerV1: MutableMap<String, String> = UCHeaderHelperV1.buildHeader(context, header)
        val headerV2: MutableMap<String, String> = UCHeaderHelperV2.buildHeader(context, header)
        // V2 entries replace V1 entries that have the same key, and the next two lines override
        // both.
        headerV1.putAll(headerV2)
        headerV1["deviceId"] = deviceId
        // The talk-back state is read through BaseApp.mContext, not through the context argument.
        headerV1["X-Sys-TalkBackState"] = TelephonyManagerUtils.getTalkBackState(BaseApp.mContext).toString()
        putMapToJson(headerV1, sHeadJSON)
        return sHeadJSON
    }
}

/*
 * Builds the request URL by appending every entry of trackRequest.params as a query parameter, and
 * logs the result. Subclasses add headers and send the request.
 */
package com.oplus.nearx.track.internal.upload.net.control

import com.oplus.nearx.track.internal.common.content.safeLogWithUrl
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.utils.logger
import java.net.URL

abstract class BaseNetworkControl(val appId: Long, val trackRequest: TrackRequest) :
    IUploadNetwork {

    abstract fun addHeader()

    fun buildUrl(): URL {
        var preposition = "?"
        var requestUrl = trackRequest.url
        // If the URL already has a query string, the first parameter joins with "&". For example,
        // "h/p?x=1" with {y=2} gives "h/p?x=1&y=2".
        if (requestUrl.contains(preposition)) {
            preposition = "&"
        }

        val params = trackRequest.params
        params.forEach {
            requestUrl = "$requestUrl$preposition${it.key}=${it.value}"
            preposition = "&"
        }

        return URL(requestUrl).apply {
            safeLogWithUrl {
                logger.d("TrackUpload", "sendRequest url=[$this]")
            }
        }
    }
}

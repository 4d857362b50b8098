/*
 * Builds the upload network control for a request, picking an OkHttp-based or an
 * HttpsURLConnection-based implementation from one shared flag.
 */
package com.oplus.nearx.track.internal.upload.net

import com.oplus.nearx.track.internal.upload.net.control.HttpsURLConnectionNetworkControl
import com.oplus.nearx.track.internal.upload.net.control.IUploadNetwork
import com.oplus.nearx.track.internal.upload.net.control.OkHttpClientNetworkControl
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest

object NetworkManager {

    private var isSupportOkhttp = true

    fun buildUploadNetwork(
        appId: Long,
        trackRequest: TrackRequest
    ): IUploadNetwork {
        // The flag starts true, so the OkHttp control is returned unless isSupportOkhttp has been
        // set to false.
        return if (isSupportOkhttp) {
            OkHttpClientNetworkControl(appId, trackRequest)
        } else {
            HttpsURLConnectionNetworkControl(appId, trackRequest)
        }
    }

}

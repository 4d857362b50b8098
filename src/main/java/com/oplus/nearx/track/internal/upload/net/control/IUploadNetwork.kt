package com.oplus.nearx.track.internal.upload.net.control

import com.oplus.nearx.track.internal.upload.net.model.TrackResponse

/** Sends one request (made with its TrackRequest) and gives the answer. */
interface IUploadNetwork {
    fun sendRequest(): TrackResponse
}

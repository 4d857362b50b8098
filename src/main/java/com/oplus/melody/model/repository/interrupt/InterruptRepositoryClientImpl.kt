package com.oplus.melody.model.repository.interrupt

import androidx.lifecycle.LiveData
import app.async.MessengerClientHelper
import app.async.MessengerClientLiveData
import interrupt.InterruptHandlerBase

/**
 * The interrupt information outside the main process: each call goes to the main process's
 * InterruptHandler by its message code (33001 listens, 33002 clears).
 */
class InterruptRepositoryClientImpl : InterruptHandlerBase() {
    override fun getInterruptInfo(): LiveData<InterruptInfoDTO> =
        // The server sends the DTO as JSON text.
        MessengerClientLiveData(33001, null, InterruptInfoDTO::class.java)

    override fun clearInterruptInfo() {
        MessengerClientHelper.sendMessage(33002, null, null)
    }
}

package com.oplus.melody.model.repository.headsettip

import android.os.Bundle
import androidx.lifecycle.LiveData
import app.async.MessengerClientHelper
import app.async.MessengerClientLiveData
import app.tip.TipRepositoryServer
import com.google.gson.reflect.TypeToken

/**
 * The ear tip clean reminders outside the main process: each call goes to the main process's
 * TipRepositoryServerImpl by its message code (27001 listens, 27002 clears one reminder).
 */
class HeadsetTipRepositoryClientImpl : TipRepositoryServer() {
    override fun getTipCleanData(): LiveData<ArrayList<HeadsetTipCleanDTO>> =
        // The server sends the list as JSON text.
        MessengerClientLiveData(27001, null, object : TypeToken<ArrayList<HeadsetTipCleanDTO>>() {}.type)

    override fun completeTipClean(address: String) {
        MessengerClientHelper.sendMessage(27002, Bundle().apply { putString("macAddress", address) }, null)
    }
}

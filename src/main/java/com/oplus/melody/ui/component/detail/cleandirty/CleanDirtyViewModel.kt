/*
 * Requests download control for a product id and type and chains its stages without waiting. The
 * result goes through a handle stage, which runs on both success and failure. It is then composed
 * with a dispatch built from a ControlRecord for the same product and type. Completion is passed
 * to a callback bound to this view model, and cleanDirty returns before any stage finishes.
 */
package com.oplus.melody.ui.component.detail.cleandirty

import androidx.lifecycle.ViewModel
import app.callback.MultiCallback
import app.dispatch4.TypedBiFunction
import app.download.DownloadRepository
import app.dress.DefinitionDispatcher
import app.guide2.GuidePage
import app.melody.DispatchFunction
import app.service.speech.ObservableValue
import app.ui.multiconnection.DispatchingConsumer
import com.oplus.melody.model.db.ControlRecord

class CleanDirtyViewModel : ViewModel() {
    val deviceList = ObservableValue<List<GuidePage>>()
    val resultState = ObservableValue<Int>()

    fun cleanDirty(type: Int, productId: String) {
        val downloadControl = DownloadRepository.getInstance().downloadControl(type, productId)
        val definitionDispatcher = DefinitionDispatcher(21)
        downloadControl.handle(TypedBiFunction(definitionDispatcher, 8))
            .thenCompose(DispatchFunction(ControlRecord(productId, type, 5), 29))
            .whenComplete(DispatchingConsumer(MultiCallback(this, 22), 25))
    }
}

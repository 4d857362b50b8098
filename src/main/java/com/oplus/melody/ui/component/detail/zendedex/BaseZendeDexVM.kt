/*
 * Base class for view models that expose a device's mode as an integer LiveData and change it by
 * an asynchronous command. Subclasses send commands to mAddress, so init must run before
 * switchMode, or the lateinit read throws.
 */
package com.oplus.melody.ui.component.detail.zendedex

import androidx.lifecycle.MutableLiveData
import android.content.Context
import app.zendedex.SpatialResourceSet
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import com.oplus.melody.ui.base.BaseViewModel
import java.util.concurrent.CompletableFuture

abstract class BaseZendeDexVM : BaseViewModel() {
    /**
     * Subclasses' loadState assigns a new LiveData here instead of posting to the old one, so
     * observers must attach to the object that loadState returns.
     */
    @JvmField
    var zendeDexState: MutableLiveData<Int> = MutableLiveData()
    internal var callback: SpatialResourceSet? = null
    lateinit var mAddress: String

    open fun isSupported(address: String): Boolean = true

    abstract fun loadState(address: String): MutableLiveData<Int>

    internal open fun init(context: Context, address: String, callback: SpatialResourceSet?) {
        this.mAddress = address
        // A null callback leaves any earlier callback in place rather than clearing it.
        callback?.let { this.callback = it }
    }

    abstract fun switchMode(index: Int, address: String): CompletableFuture<SetCommandStatusDTO>?

    open fun reset() {}

    abstract fun release()
}

/*
 * Serves the phone's own spatializer as a spatial audio source: support and state come from
 * SpatialUtils, and loadState posts the current spatial type into the shared zendeDexState. On API
 * 33 and up, init registers at most one head tracker listener on the main executor and stores the
 * address that later refreshes use. release removes that listener, so a later init can add it
 * again.
 */
package com.oplus.melody.ui.component.detail.zendedex

import android.content.Context
import android.os.Build
import androidx.lifecycle.MutableLiveData
import app.async.LiveDataHelper
import app.async.ThreadUtils
import app.melody.SpatialUtils
import app.zendedex.HeadTrackerListener
import app.zendedex.SpatialResourceSet
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import java.util.concurrent.CompletableFuture

/**
 * Spatial audio of the phone's spatializer: its state is the phone's spatial type (0 off, 1 fixed,
 * 2 head tracking), read again whenever a head tracker comes or goes. The phone's spatializer is
 * set in the system settings, not by this app, so switchMode sends nothing.
 */
class PhoneZendeDexVM : BaseZendeDexVM() {
    /**
     * Non-null exactly while a listener is registered; it blocks double registration and is what
     * release removes.
     */
    private var headTrackerListener: HeadTrackerListener? = null
    private var address: String? = null

    override fun isSupported(address: String): Boolean = SpatialUtils.isPhoneSupportSpatial(address)

    override fun loadState(address: String): MutableLiveData<Int> {
        // The read is posted, so observers of the returned LiveData see the new value later rather
        // than when this returns.
        refreshHeadTrackerState()
        return zendeDexState
    }

    internal override fun init(context: Context, address: String, callback: SpatialResourceSet?) {
        super.init(context, address, callback)
        this.address = address
        if (Build.VERSION.SDK_INT >= 33 && headTrackerListener == null) {
            // Without an AudioManager or spatializer nothing is registered and the field stays
            // null, so a later init can try again.
            val spatializer = SpatialUtils.getAudioManager()?.spatializer ?: return
            val listener = HeadTrackerListener(this)
            spatializer.addOnHeadTrackerAvailableListener(ThreadUtils.ThreadHolder.mainExecutor, listener)
            headTrackerListener = listener
        }
    }

    fun refreshHeadTrackerState() {
        // Uses the address stored by init; if called before init, it passes null.
        LiveDataHelper.postValue(zendeDexState, SpatialUtils.getSpatialType(address, true))
    }

    override fun switchMode(index: Int, address: String): CompletableFuture<SetCommandStatusDTO>? {
        LogUtil.i(TAG, "switchMode $index: the phone's spatializer is set in the system settings")
        return null
    }

    override fun release() {
        val listener = headTrackerListener ?: return
        if (Build.VERSION.SDK_INT >= 33) {
            SpatialUtils.getAudioManager()?.spatializer?.removeOnHeadTrackerAvailableListener(listener)
        }
        headTrackerListener = null
    }

    companion object {
        private const val TAG = "PhoneZendeDexVM"
    }
}

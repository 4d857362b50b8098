package app.core

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import app.bluetooth.log.BtLog
import app.melody.actions.PanelState
import app.soundplaying.SoundPlayingFragment
import bluetooth2.CachedBluetoothDevice
import bluetooth2.ConnectionProfile
import bluetooth2.GattConnection
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.oplus.epona.Epona
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService
import compat.ProviderCompat
import prinodor.core.BinderCache
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import logging.PrinodorLog
import playback.PlaybackTimeline
import providers.ProviderUtils
import timing.TimeHolder
import touch.TouchInterceptor
import transfer.TransferRegistry
import updates.DeviceListener

/**
 * Which interfaces work depends on what data holds. Each override casts data to its own expected
 * type.
 */
@Suppress("UNCHECKED_CAST")
class DeviceConnector() : PlaybackTimeline, ObjectConstructor<Any>, TouchInterceptor, DeviceListener {
    var data: Any? = null

    constructor(obj: Any?) : this() {
        this.data = obj
    }

    override fun getHolder(time: Long): TimeHolder? {
        // The time argument is ignored, and the same holder is returned for every time.
        return this.data as TimeHolder?
    }

    override fun getRateChange(time: Long, duration: Long): Long {
        return 1L
    }

    override fun getPlaybackSpeed(time: Long): Long {
        return 1L
    }

    override fun getLiveOffset(time: Long, duration: Long): Long {
        return 0L
    }

    override fun isLive(): Boolean {
        return true
    }

    override fun getUnsetTime(time: Long, duration: Long): Long {
        // This returns Long.MIN_VALUE + 1, the same unset marker used for cue times.
        return -9223372036854775807L
    }

    override fun construct(): Any {
        val type = this.data as Type
        // A raw EnumSet type carries no enum class to build from.
        if (type is ParameterizedType) {
            val argument = type.actualTypeArguments[0]
            if (argument is Class<*>) {
                // The enum type is only known at runtime; the type argument is erased.
                return EnumSet.noneOf(argument as Class<TimeUnit>)
            }
            throw JsonIOException("Invalid EnumSet type: " + type.toString())
        }
        throw JsonIOException("Invalid EnumSet type: " + type.toString())
    }

    override fun getEndTime(time: Long, duration: Long): Long {
        return duration
    }

    override fun getMinimumTime(): Long {
        return 0L
    }

    override fun getPositionOffset(time: Long): Long {
        return 0L
    }

    override fun getWindowStart(time: Long, duration: Long): Long {
        return 0L
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        val action: Int? = event?.action
        val soundPlayingFragment = this.data as SoundPlayingFragment
        // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE. A null event matches neither branch and
        // returns false.
        if (action == 0) {
            if (!soundPlayingFragment.isPanelVisible) {
                // The first touch on a hidden panel only reveals it and consumes the event.
                soundPlayingFragment.setPanelVisible(true)
                SoundPlayingFragment.handleTouch(soundPlayingFragment)
                return true
            }
            SoundPlayingFragment.handleTouch(soundPlayingFragment)
        } else if (action == 2 && soundPlayingFragment.isPanelVisible && soundPlayingFragment.panelState == PanelState.OPENED) {
            SoundPlayingFragment.handleTouch(soundPlayingFragment)
        }
        return false
    }

    // Looks up the binder locally first, then through the app platform dispatcher provider.
    fun resolveRemoteBinder(componentName: String): IBinder? {
        val binderCache = this.data as BinderCache
        var binder = binderCache.binders[componentName] as IBinder?
        if (binder == null) {
            val context = Epona.getInstance().context
            // Inside the platform's own package, the in-process registry is read directly instead
            // of querying the provider.
            if ("com.oplus.appplatform" == context.packageName) {
                binder = TransferRegistry.getInstance().binders[componentName] as IBinder?
            } else {
                val uri = Uri.parse("content://com.oplus.appplatform.dispatcher/find_transfer/" + componentName)
                var extras: Bundle? = null
                // Cursor extras are used only on API 26 and above. The provider call fallback runs
                // only on API 29 and above.
                if (Build.VERSION.SDK_INT >= 26) {
                    try {
                        extras = ProviderUtils.query(context.contentResolver, uri).use { cursor ->
                            if (cursor == null) {
                                PrinodorLog.log("Epona->ProviderUtils", "Get cursor null.")
                                null
                            } else {
                                cursor.extras
                            }
                        }
                    } catch (e: Exception) {
                        PrinodorLog.log("Epona->ProviderUtils", "Get cursor Exception : " + e)
                        e.printStackTrace()
                    }
                }
                if (extras == null) {
                    var bundle: Bundle? = null
                    val request = Bundle()
                    request.putString("com.oplus.epona.Dispatcher.TRANSFER_KEY", componentName)
                    try {
                        if (Build.VERSION.SDK_INT >= 29) {
                            bundle = ProviderCompat.call(context.contentResolver, request)
                        }
                    } catch (e: Exception) {
                        PrinodorLog.log("Epona->ProviderUtils", "failed to call provider: com.oplus.appplatform.dispatcher")
                    }
                    extras = bundle
                }
                if (extras != null) {
                    binder = extras.getBinder("com.oplus.epona.Dispatcher.TRANSFER_VALUE")
                }
            }
            // Only found binders are cached. A null result is retried on the next call.
            if (binder != null) {
                binderCache.register(binder, componentName)
            } else {
                PrinodorLog.log("Epona->DefaultTransferController", "Get remote binder null. ComponentName : %s", componentName)
            }
        }
        return binder
    }

    override fun createAppUpdateManager(): Any {
        // This expects data to be a HelperDispatcher whose target is a DeviceConnector holding a
        // Context.
        val context = ((this.data as HelperDispatcher).target as DeviceConnector).data as Context
        return com.google.android.play.core.appupdate.j_2(context)
    }

    fun disconnect(bluetoothDevice: BluetoothDevice?) {
        if (bluetoothDevice == null) {
            BtLog.logError("ConnectManager", "disconnect bt device is null")
            return
        }
        BtLog.logDebug("ConnectManager", "disconnect bt")
        val connectDevice: CachedBluetoothDevice? = GattConnection.Holder.INSTANCE.findDevice(bluetoothDevice)
        if (connectDevice != null) {
            val sb = StringBuilder("disconnect connectDevice, isConnected = ")
            sb.append(connectDevice.isConnected())
            val device = connectDevice.device
            BtLog.logInfoWithAddress("BluetoothSettingLibManager", sb.toString(), device.address)
            // A connected device is disconnected profile by profile. Otherwise the request goes by
            // address through the shared core service.
            if (connectDevice.isConnected()) {
                BtLog.logDebug("CachedBluetoothDevice", "start disconnect profile....")
                for (profile in connectDevice.profiles as CopyOnWriteArraySet<ConnectionProfile>) {
                    if (profile.disconnect(device)) {
                        BtLog.logDebug("CachedBluetoothDevice", "Command sent successfully:DISCONNECT " + connectDevice.describeProfile(profile))
                    }
                }
            } else {
                HeadsetCoreService.Holder.INSTANCE.disconnectByAddress(bluetoothDevice.address)
            }
        }

        // This step runs whether or not a cached device was found, and data may be null here.
        val service = this.data as HeadsetCoreService?
        if (service != null) {
            service.disconnectByAddress(bluetoothDevice.address)
        }
    }
}

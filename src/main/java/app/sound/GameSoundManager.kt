/*
 * Turns an earphone's game sound types on or off as watched apps enter or leave the foreground.
 * App switch callbacks come from appObserver, or from ForeAppManager through appListener, and go
 * to the companion applyGameSound. That method looks up each active entry's whitelist game sounds
 * and schedules the matching type. scheduleGameSound debounces per address and type on the main
 * handler. After 500 ms, ScheduledGameSound calls the member applyGameSound, which sends the
 * switch and posts spatializer off or restore tasks as mutexDevices fills or empties.
 * pendingTasks, mutexDevices and mutexCache are shared between these steps.
 */
package app.sound

import android.content.Context
import android.media.AudioManager
import android.media.Spatializer
import androidx.collection.ArraySet
import app.async.ThreadUtils
import app.melody.dispatch.ConsumerDispatcher
import app.dispatch4.SwitchLambda
import app.feature.FeatureModule
import app.melody.task.WhitelistRepository
import app.util.convert.MultiConverter
import app.dispatch3.GameSoundSource
import com.oplus.melody.common.addon.MelodyAppEnterInfo
import com.oplus.melody.common.addon.MelodyAppExitInfo
import com.oplus.melody.common.addon.MelodyOnAppSwitchObserver
import com.oplus.melody.common.data.WhitelistConfigDTO
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import ixmelia.ValueSupplier
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap

class GameSoundManager : FeatureModule() {
    var enabled = false
    @JvmField
    var audioManager: AudioManager? = null
    @JvmField
    var spatializer: Spatializer? = null
    @JvmField
    var spatializerEnabled = false
    var repositoryFuture: CompletableFuture<SetCommandStatusDTO>? = null
    @JvmField
    var pendingPackages: List<String>? = null

    /**
     * Once set, the app listener is neither added nor removed any more.
     */
    @JvmField
    var released = false

    /**
     * Connected devices that have a game sound on whose config marks it exclusive with the
     * phone's spatial audio. The phone's spatializer is restored when the last of them goes.
     */
    val mutexDevices = ArraySet<String>()

    /**
     * Each entry is used both as the whitelist lookup key and as the address that the switch is
     * sent to.
     */
    @JvmField
    val activeApps = ArraySet<String>()
    /**
     * Debounced tasks are keyed by address followed by type; for example, address "dev" and type 3
     * give "dev3". There is at most one task per key.
     */
    val pendingTasks = ConcurrentHashMap<String, Runnable>()
    /**
     * Holds the per-address result of isGameSpatialMutex, false results included, so each
     * address's config is read only once.
     */
    val mutexCache = ConcurrentHashMap<String, Boolean>()

    /**
     * Activity enter and exit are only logged; app enter and exit call applyGameSound with true or
     * false.
     */
    val appObserver = object : MelodyOnAppSwitchObserver {
        override fun onActivityEnter(info: MelodyAppEnterInfo) {
            if (LogUtil.isDebug()) {
                val targetName = info.getTargetName()
                MultiConverter.logInfo(
                    "mAppObserver.onActivityEnter: ",
                    targetName,
                    "GameSoundManager"
                )
            }
        }

        override fun onActivityExit(info: MelodyAppExitInfo) {
            if (LogUtil.isDebug()) {
                val targetName = info.getTargetName()
                MultiConverter.logInfo(
                    "mAppObserver.onActivityExit: ",
                    targetName,
                    "GameSoundManager"
                )
            }
        }

        override fun onAppEnter(info: MelodyAppEnterInfo) {
            if (LogUtil.isDebug()) {
                val targetName = info.getTargetName()
                MultiConverter.logInfo(
                    "mAppObserver.onAppEnter: ",
                    targetName,
                    "GameSoundManager"
                )
            }
            val targetName2 = info.getTargetName()
            // The companion overload takes the manager explicitly, so the qualified this is
            // passed.
            applyGameSound(this@GameSoundManager, targetName2, true)
        }

        override fun onAppExit(info: MelodyAppExitInfo) {
            if (LogUtil.isDebug()) {
                val targetName = info.getTargetName()
                MultiConverter.logInfo(
                    "mAppObserver.onAppExit: ",
                    targetName,
                    "GameSoundManager"
                )
            }
            val targetName2 = info.getTargetName()
            applyGameSound(this@GameSoundManager, targetName2, false)
        }
    }

    /**
     * Routes ForeAppManager's enter and exit callbacks the same way that appObserver does.
     */
    @JvmField
    val appListener: ForeAppManager.AppListener = object : ForeAppManager.AppListener {
        override fun onAppEnter(packageName: String) {
            if (LogUtil.isDebug()) {
                LogUtil.debug(
                    "GameSoundManager",
                    "mAppListener.onAppEnter: $packageName"
                )
            }
            applyGameSound(this@GameSoundManager, packageName, true)
        }

        override fun onAppExit(pkgName: String) {
            if (LogUtil.isDebug()) {
                LogUtil.debug(
                    "GameSoundManager",
                    "mAppListener.onAppExit: $pkgName"
                )
            }
            applyGameSound(this@GameSoundManager, pkgName, false)
        }
    }

    companion object {
        /**
         * Returns null when the package has no whitelist config or the config has no function
         * block.
         */
        fun findGameSoundList(packageName: String): List<WhitelistConfigDTO.GameSound>? {
            val config = WhitelistRepository.getInstance().loadConfig(packageName)
            config ?: return null
            val function = config.function
            return if (function != null) function.gameSoundList else null
        }

        fun applyGameSound(
            manager: GameSoundManager,
            packageName: String,
            enable: Boolean
        ) {
            // Each active entry is checked on its own. For example, if two active entries both
            // list the package, each gets its own scheduled switch.
            for (activeApp in manager.activeApps) {
                val gameSounds = findGameSoundList(activeApp)
                if (gameSounds != null) {
                    // First entry matching either its main package or one of its extra packages
                    val targetGameSound = gameSounds.firstOrNull {
                        if (it.packageName == packageName) {
                            true
                        } else {
                            val packageList = it.packageNameList
                            packageList != null && packageList.contains(packageName)
                        }
                    }
                    if (targetGameSound != null) {
                        manager.scheduleGameSound(activeApp, targetGameSound.type, enable)
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the config's gameSoundMutexes contains 2; a missing config, function
     * or list gives false.
     */
    fun isGameSpatialMutex(packageName: String): Boolean {
        var isMutex = mutexCache[packageName]
        if (isMutex == null) {
            isMutex = false
            val config = WhitelistRepository.getInstance().loadConfig(packageName)
            if (config != null) {
                val function = config.function
                if (function != null) {
                    val gameSoundMutexes = function.gameSoundMutexes
                    if (gameSoundMutexes != null && gameSoundMutexes.contains(2)) {
                        isMutex = true
                    }
                }
            }
            mutexCache[packageName] = isMutex
        }
        if (LogUtil.isDebug()) {
            val maskedAddress = LogUtil.maskAddress(packageName)
            LogUtil.debug(
                "GameSoundManager",
                "isGameSpatialMutex: $isMutex mac=$maskedAddress"
            )
        }
        // isMutex is never null at this point; the comparison only unwraps the Boolean.
        return isMutex == true
    }

    fun scheduleGameSound(packageName: String, type: Int, enable: Boolean) {
        val key = "$packageName$type"
        // Cancelling the earlier task for this key means only the last call within 500 ms takes
        // effect. For example, an enable followed by a disable 300 ms later sends only the
        // disable.
        val existingTask = pendingTasks.remove(key)
        if (existingTask != null) {
            ThreadUtils.ThreadHolder.mainHandler.removeCallbacks(existingTask)
        }

        val task = ScheduledGameSound(packageName, type, enable, this)
        // The task is stored before it is posted, so a later call or resetDevice can find and
        // cancel it.
        pendingTasks[key] = task
        ThreadUtils.ThreadHolder.mainHandler.postDelayed(task, 500L)
    }

    /**
     * Sends the game sound type switch to the earphone at [address]. Turning on a type for a
     * device whose config is exclusive with spatial audio first turns the phone's spatializer off
     * (it is restored when the last such device turns it off, or by [resetDevice]'s caller).
     */
    fun applyGameSound(address: String, type: Int, enable: Boolean) {
        // add returns false for an address that is already present, so the spatializer-off task is
        // posted once per device until that device is removed again.
        if (enable && isGameSpatialMutex(address) && mutexDevices.add(address)) {
            ThreadUtils.ThreadHolder.serialToken.execute(app.dispatch.TaskDispatcher(this, 25))
        } else if (!enable && mutexDevices.remove(address) && mutexDevices.isEmpty()) {
            ThreadUtils.ThreadHolder.serialToken.execute(app.dispatch.DispatchTask2(this, 29))
        }
        // The future may be null, and then nothing is logged; the result is used only for the log.
        GameSoundSource.getInstance().setGameSoundTypeEnable(address, type, enable)?.thenAccept { result ->
            if (LogUtil.isLoggable()) {
                LogUtil.d("GameSoundManager", "setGameSoundTypeEnable: result=" + result?.setCommandStatus)
            }
        }
    }

    /**
     * Forgets a disconnected device: its pending game sound tasks are cancelled. Returns true
     * when it was the last device that had turned the phone's spatializer off, so the caller
     * restores it.
     */
    fun resetDevice(address: String): Boolean {
        // Matching keys are copied to a list first, and each removal also cancels its main-handler
        // callback. mutexCache is left as it is.
        val keys = pendingTasks.keys.filter { it.startsWith(address) }
        for (key in keys) {
            pendingTasks.remove(key)?.let { ThreadUtils.ThreadHolder.mainHandler.removeCallbacks(it) }
        }
        // mutexDevices is updated here without posting any task, unlike applyGameSound.
        return mutexDevices.remove(address) && mutexDevices.isEmpty()
    }

    /**
     * The debounced step of [scheduleGameSound]: after 500 ms it leaves the pending map and sends
     * the switch.
     */
    private class ScheduledGameSound(
        val address: String,
        val type: Int,
        val enable: Boolean,
        val manager: GameSoundManager
    ) : Runnable {
        override fun run() {
            // The two-argument remove drops the entry only if it still maps to this runnable, so a
            // newer task under the same key stays in place.
            manager.pendingTasks.remove("$address$type", this)
            manager.applyGameSound(address, type, enable)
        }
    }

    /**
     * In any host package other than the two listed, this runs ValueSupplier(1) asynchronously on
     * the common pool and passes its result to SwitchLambda(8, this, context) through
     * ConsumerDispatcher. In those two packages nothing is set up.
     */
    override fun init(context: Context) {
        if ("com.heytap.headset" != context.packageName &&
            "com.oneplus.twspods" != context.packageName
        ) {
            val future = CompletableFuture.supplyAsync(ValueSupplier(1))
            val onReady = SwitchLambda(8, this, context)
            future.thenAccept(ConsumerDispatcher(onReady, 23))
        }
    }

}

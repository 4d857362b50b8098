/*
 * Turns foreground changes of configured game packages into delayed sound-type enable tasks for
 * each device. init gathers the package names from every whitelisted device's game sound entries
 * and registers them with the app switch SDK. App enter and exit events from that observer or from
 * the registry listener go to dispatchAppState. dispatchAppState matches each address in
 * connectedAddresses to a config entry and calls scheduleGameSoundType. That method debounces
 * through pendingRunnables on the main handler, so only the last request per address and type
 * within 500 ms runs. Device info changes are handled separately as a gameMode query.
 */
package com.oplus.melody.alive.component.gamesound

import android.content.Context
import android.media.AudioManager
import android.media.Spatializer
import android.os.Build
import androidx.collection.c_2
import com.oplus.melody.common.addon.MelodyAppEnterInfo
import com.oplus.melody.common.addon.MelodyAppExitInfo
import com.oplus.melody.common.addon.MelodyAppSwitchManager
import com.oplus.melody.common.addon.MelodyOnAppSwitchObserver
import com.oplus.melody.common.data.WhitelistConfigDTO
import com.oplus.melody.common.util.CollectionUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import com.oplus.melody.model.repository.earphone.SoundTypeEnableTask
import addon.BaseAddon
import utils.ExecutorConfig
import utils.LiveDataUtils
import androidx.lifecycle.Observer
import device.DeviceManager
import app.melody.task.WhitelistRepository
import app.quaverex.EventSource
import gamemode.GameModeCallback
import java.util.ArrayList
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap

internal class GameSoundManager : BaseAddon() {
    /**
     * Addresses walked by dispatchAppState; only devices listed here get scheduled tasks.
     */
    private val connectedAddresses: c_2<String> = c_2<String>()
    /**
     * Keyed by the address string with the sound type appended, so type 3 gives the address
     * followed by "3". Each value is the task still waiting on the main handler, which a newer
     * request for the same key cancels.
     */
    private val pendingRunnables: ConcurrentHashMap<String, Runnable> = ConcurrentHashMap()
    /**
     * Entries are only ever added, so the first answer computed for an address is kept for the
     * life of the manager.
     */
    private val mutexCache: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()
    private val appObserver: GameSoundAppObserver = GameSoundAppObserver()
    /**
     * Assigned in init; it stays unset when init returns early for a host package.
     */
    private lateinit var observePkgList: List<String>
    private val appListener: GameSoundAppListener = GameSoundAppListener()
    private var audioManager: AudioManager? = null
    private var spatializer: Spatializer? = null
    private var gameSoundEnabled = false
    private var setGameSoundFuture: CompletableFuture<SetCommandStatusDTO>? = null
    private var sdkAvailable = false

    /**
     * Receives app switch SDK callbacks; app enter and exit reach dispatchAppState, while activity
     * callbacks only log.
     */
    private inner class GameSoundAppObserver : MelodyOnAppSwitchObserver {
        override fun onAppEnter(appEnterInfo: MelodyAppEnterInfo) {
            if (LogUtil.isLoggable()) {
                LogUtil.d(TAG, "mAppObserver.onAppEnter: ${appEnterInfo.targetName}")
            }
            dispatchAppState(
                this@GameSoundManager,
                appEnterInfo.targetName,
                true
            )
        }

        override fun onAppExit(appExitInfo: MelodyAppExitInfo) {
            if (LogUtil.isLoggable()) {
                LogUtil.d(TAG, "mAppObserver.onAppExit: ${appExitInfo.targetName}")
            }
            dispatchAppState(this@GameSoundManager, appExitInfo.targetName, false)
        }

        override fun onActivityEnter(activityEnterInfo: MelodyAppEnterInfo) {
            if (LogUtil.isLoggable()) {
                LogUtil.d(TAG, "mAppObserver.onActivityEnter: ${activityEnterInfo.targetName}")
            }
        }

        override fun onActivityExit(activityExitInfo: MelodyAppExitInfo) {
            if (LogUtil.isLoggable()) {
                LogUtil.d(TAG, "mAppObserver.onActivityExit: ${activityExitInfo.targetName}")
            }
        }
    }

    /**
     * Registry-based source of the same enter and exit events, routed exactly like the SDK
     * observer.
     */
    private inner class GameSoundAppListener : GameSoundRegistry.Listener {
        override fun onAppEnter(pkgName: String) {
            if (LogUtil.isLoggable()) {
                LogUtil.d(TAG, "mAppListener.onAppEnter: $pkgName")
            }
            dispatchAppState(this@GameSoundManager, pkgName, true)
        }

        override fun onAppExit(pkgName: String) {
            if (LogUtil.isLoggable()) {
                LogUtil.d(TAG, "mAppListener.onAppExit: $pkgName")
            }
            dispatchAppState(this@GameSoundManager, pkgName, false)
        }
    }

    /**
     * Each distinct device info value starts a gameMode query for its address, and
     * GameModeCallback gets the answer along with this manager.
     */
    private fun onGameSoundChanged(vo: GameSoundVO) {
        val gameModeCallback = GameModeCallback(15, vo, this)
        EventSource.Holder.instance.query(vo.address, "gameMode", gameModeCallback)
    }

    private fun scheduleGameSoundType(address: String, type: Int, enable: Boolean) {
        // Replace any pending update for the same address and type, then post it delayed
        val key = address + type
        // Cancelling the queued runnable first means a quick enter then exit within 500 ms sends
        // only the exit, with enable false.
        pendingRunnables.remove(key)?.let {
            ExecutorConfig.mainHandler.removeCallbacks(it)
        }
        val task = SoundTypeEnableTask(address, type, enable, this)
        pendingRunnables[key] = task
        ExecutorConfig.mainHandler.postDelayed(task, 500)
    }

    fun isGameSpatialMutex(address: String): Boolean {
        // Cached per address: mutex type 2 in the whitelist config
        val cached = mutexCache.getOrPut(address) {
            val whitelist = WhitelistRepository.get().findByAddress(address)
            val mutexes = whitelist?.function?.gameSoundMutexes
            mutexes?.contains(2) == true
        }
        if (LogUtil.isLoggable()) {
            LogUtil.d(TAG, "isGameSpatialMutex: $cached mac=${LogUtil.maskMac(address)}")
        }
        return cached
    }

    override fun init(context: Context) {
        // Inside these two host packages nothing is collected or registered, and observePkgList
        // stays unset.
        if ("com.heytap.headset" == context.packageName || "com.oneplus.twspods" == context.packageName) {
            return
        }
        val allDeviceList = WhitelistRepository.get().getWhitelist()
        // Collect every package name configured for game sound on any whitelisted device
        val collectApp = ArrayList<String>()
        val upgradeStream =
            allDeviceList.filter { it ->
                !CollectionUtils.isEmpty(
                    it.function?.gameSoundList
                )
            }
        for (it in upgradeStream) {
            val gameSoundList = it.function?.gameSoundList ?: emptyList()
            // An entry may give one package, a list, or both, and all of them are added. An entry
            // with packageName a and packageNameList [b, c] contributes a, b and c.
            for (k in gameSoundList) {
                val apps = ArrayList<String>()
                k.packageName?.let {
                    apps.add(it)
                }
                k.packageNameList?.let { apps.addAll(it) }
                collectApp.addAll(apps)
            }
        }
        // distinct keeps one copy of a package shared by several devices, in first-seen order.
        val pkgList = collectApp.distinct()
        observePkgList = pkgList
        sdkAvailable = MelodyAppSwitchManager.registerAppSwitchObserver(
            context,
            appObserver,
            pkgList,
            pkgList
        )
        if (LogUtil.isLoggable()) {
            val sdkOk = sdkAvailable
            val pkgList = observePkgList
            LogUtil.e(TAG, "init: mSdkAvailable=$sdkOk mObservePkgList=$pkgList", null)
        }
        // distinctUntilChanged stops onGameSoundChanged from firing again when device info maps to
        // an equal GameSoundVO.
        LiveDataUtils.observe(
            LiveDataUtils.distinctUntilChanged(
                LiveDataUtils.map(DeviceManager.getInstance().getDeviceInfo()) { GameSoundVO(it) }
            ),
            Observer<GameSoundVO> { v -> onGameSoundChanged(v) }
        )
        // Spatializer exists only from API 32, so on older releases both fields stay null.
        if (Build.VERSION.SDK_INT >= 32) {
            audioManager =
                context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            spatializer = audioManager?.getSpatializer()
        }
    }

    private companion object {
        private const val TAG = "GameSoundManager"

        /**
         * Per address, only the first game sound entry naming pkg counts, and its type is
         * scheduled with enable equal to enter. An address with no config or no matching entry is
         * skipped.
         */
        fun dispatchAppState(manager: GameSoundManager, pkg: String, enter: Boolean) {
            for (address in manager.connectedAddresses) {
                val configs = findGameSoundConfigs(address) ?: continue
                val config = configs.firstOrNull { config ->
                    config.packageName == pkg || config.packageNameList?.contains(pkg) == true
                } ?: continue
                manager.scheduleGameSoundType(address, config.type, enter)
            }
        }

        fun findGameSoundConfigs(address: String): List<WhitelistConfigDTO.GameSound>? {
            return WhitelistRepository.get().findByAddress(address)?.function?.gameSoundList
        }
    }
}

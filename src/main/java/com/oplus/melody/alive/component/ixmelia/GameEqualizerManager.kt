/*
 * Turns earphone game EQ status on and off as configured game packages enter and leave the
 * foreground. init gathers every whitelisted device's ixmeLiaPkgList, registers it with the app
 * switch SDK, then observes device info. onGameEqualizerChanged keeps connectedAddresses in step
 * with connection state, and without the SDK it attaches or detaches the registry listener. Enter
 * and exit events from either source reach handleAppEnter or handleAppExit. These call
 * setGameStatus with second argument 1 or 0, keeping only the latest future in one field shared by
 * all devices.
 */
package com.oplus.melody.alive.component.ixmelia

import androidx.lifecycle.Observer
import android.content.Context
import androidx.collection.c_2
import com.oplus.melody.alive.component.gamesound.GameSoundRegistry
import com.oplus.melody.common.addon.MelodyAppEnterInfo
import com.oplus.melody.common.addon.MelodyAppExitInfo
import com.oplus.melody.common.addon.MelodyAppSwitchManager
import com.oplus.melody.common.addon.MelodyOnAppSwitchObserver
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.CollectionUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import com.oplus.melody.model.repository.earphone.EarphoneRepository
import config.ConfigUtils
import addon.BaseAddon
import settings.SettingsRepository
import utils.LiveDataUtils
import deviceconfig.DeviceConfigRepository
import app.melody.task.WhitelistRepository
import java.util.ArrayList
import java.util.concurrent.CompletableFuture

internal class GameEqualizerManager : BaseAddon() {
    private val settingsRepository: SettingsRepository = SettingsRepository()
    private val connectedAddresses = c_2<String>()
    private var setGameStatusFuture: CompletableFuture<SetCommandStatusDTO>? = null
    private var sdkAvailable = false
    private val appObserver = AppSwitchObserver()
    /**
     * Must be assigned before the LiveData observer is added, since onGameEqualizerChanged reads
     * it for the fallback listener.
     */
    private lateinit var observePkgList: List<String>
    private val appListener = AppListener()

    private inner class AppSwitchObserver : MelodyOnAppSwitchObserver {
        override fun onAppEnter(appEnterInfo: MelodyAppEnterInfo) {
            LogUtil.d(TAG, "mAppObserver onAppEnter:" + appEnterInfo.targetName)
            this@GameEqualizerManager.handleAppEnter(appEnterInfo.targetName)
        }

        override fun onAppExit(appExitInfo: MelodyAppExitInfo) {
            LogUtil.d(TAG, "mAppObserver onAppExit:" + appExitInfo.targetName)
            this@GameEqualizerManager.handleAppExit(appExitInfo.targetName)
        }

        override fun onActivityEnter(activityEnterInfo: MelodyAppEnterInfo) {
        }

        override fun onActivityExit(activityExitInfo: MelodyAppExitInfo) {
        }
    }

    private inner class AppListener : GameSoundRegistry.Listener {
        override fun onAppEnter(pkgName: String) {
            LogUtil.d(TAG, "mAppListener onAppEnter:$pkgName")
            this@GameEqualizerManager.handleAppEnter(pkgName)
        }

        override fun onAppExit(pkgName: String) {
            LogUtil.d(TAG, "mAppListener onAppExit:$pkgName")
            this@GameEqualizerManager.handleAppExit(pkgName)
        }
    }

    private fun onGameEqualizerChanged(vo: GameEqualizerVO) {
        // Adding needs both connection and capability, but the disconnect branch below checks
        // connection only.
        if (vo.connected && vo.hasCapability) {
            // Only devices whose whitelist config lists game EQ packages are tracked
            if (!connectedAddresses.contains(vo.address) &&
                !CollectionUtils.isEmpty(
                    DeviceConfigRepository.instance.findWhitelistConfig(vo.address)?.function?.ixmeLiaPkgList
                )
            ) {
                connectedAddresses.add(vo.address)
                // On first sight of a device, the current top package is checked, so a game
                // already in front when the earphones connect gets status 1 at once. The contains
                // check above keeps this from repeating on later emissions.
                val topComponent = DeviceFeatureUtils.getTopComponent()
                val topPkgName = topComponent?.packageName
                val findPkgList = ConfigUtils.findPkgList(vo.address)
                if (findPkgList != null && findPkgList.contains(topPkgName)) {
                    LogUtil.d(TAG, "address:" + LogUtil.maskMac(vo.address) + " enter game eq")
                    EarphoneRepository.getInstance().setGameStatus(1, 1, vo.address)
                }
            }
        }
        // A device is dropped only on disconnect; one that loses capability while connected stays
        // tracked.
        if (!vo.connected && connectedAddresses.contains(vo.address)) {
            connectedAddresses.remove(vo.address)
            LogUtil.d(TAG, "address:" + LogUtil.maskMac(vo.address) + " disconnection")
        }
        // Without the app switch SDK, fall back to the shared app listener while a device is connected
        if (!sdkAvailable) {
            // This runs on every emission, so observe is called again each time while any device
            // is tracked, and unobserve once the set is empty.
            if (connectedAddresses.size > 0) {
                GameSoundRegistry.instance.observe(appListener, observePkgList)
                return
            }
            GameSoundRegistry.instance.unobserve(appListener)
        }
    }

    private fun handleAppEnter(pkgName: String) {
        for (address in connectedAddresses) {
            if (ConfigUtils.findPkgList(address)?.firstOrNull { it == pkgName } != null) {
                LogUtil.d(TAG, "enterApp address:" + LogUtil.maskMac(address) + " enter game eq")
                // Cancelling completes the old future with a CancellationException, so its
                // whenComplete log fires with a null result. Because one field serves every
                // address, a second matching device in this loop cancels the first one's request.
                val future = setGameStatusFuture
                if (future != null) {
                    future.cancel(true)
                }
                // When setGameStatus returns null, the field becomes null and nothing is logged.
                val setGameStatus = EarphoneRepository.getInstance().setGameStatus(1, 1, address)
                setGameStatusFuture = setGameStatus
                setGameStatus?.whenComplete { result, e ->
                    LogUtil.e(TAG, "enterApp setGameStatus result: $result", e)
                }
            }
        }
    }

    /**
     * Mirror of handleAppEnter with second argument 0. It shares the same future field, so an exit
     * cancels a pending enter request.
     */
    private fun handleAppExit(pkgName: String) {
        for (address in connectedAddresses) {
            if (ConfigUtils.findPkgList(address)?.firstOrNull { it == pkgName } != null) {
                LogUtil.d(TAG, "exitApp address:" + LogUtil.maskMac(address) + " exit game eq")
                val future = setGameStatusFuture
                if (future != null) {
                    future.cancel(true)
                }
                val setGameStatus = EarphoneRepository.getInstance().setGameStatus(1, 0, address)
                setGameStatusFuture = setGameStatus
                setGameStatus?.whenComplete { result, e ->
                    LogUtil.e(TAG, "exitApp setGameStatus result: $result", e)
                }
            }
        }
    }

    override fun init(context: Context) {
        val allDeviceList = WhitelistRepository.get().whitelist
        // Collect the game EQ package names of every whitelisted device
        val collectApp = ArrayList<String>()
        for (it in allDeviceList.filter { v -> !CollectionUtils.isEmpty(v.function?.ixmeLiaPkgList) }) {
            val addList = it.function?.ixmeLiaPkgList ?: emptyList()
            collectApp.addAll(addList)
        }
        val pkgList = collectApp.distinct()
        observePkgList = pkgList
        // When this is false, onGameEqualizerChanged falls back to the GameSoundRegistry listener.
        sdkAvailable =
            MelodyAppSwitchManager.registerAppSwitchObserver(context, appObserver, pkgList, pkgList)
        LogUtil.d(
            TAG,
            "mSdkAvailable:" + sdkAvailable + "  mObservePkgList:" + observePkgList
        )
        // observeForever keeps this observer for as long as the LiveData lives, since nothing
        // removes it. LiveData hands over any current value immediately, which is why
        // observePkgList and sdkAvailable are set first.
        LiveDataUtils.observeForever(
            LiveDataUtils.distinctUntilChanged(
                LiveDataUtils.map(settingsRepository.getDeviceInfo()) { GameEqualizerVO(it) }
            ),
            Observer<GameEqualizerVO> { v -> onGameEqualizerChanged(v) }
        )
    }

    private companion object {
        private const val TAG = "GameEqualizerManager"
    }
}
